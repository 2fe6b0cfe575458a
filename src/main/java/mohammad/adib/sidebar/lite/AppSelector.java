/*
 * A floating picker with two tabs that chooses a new item for Sidebar window 1. The apps tab lists
 * launcher activities, sorted by label, that are not from this package and not already a line in
 * the "apps" preference. That list is loaded on a worker thread and kept in the static
 * apps_cached. The widgets tab is rebuilt each time from a fixed set of widget ids, again skipping
 * those already in "apps". Choosing an entry sends it with LAST_APP_SELECTOR_CODE and closes the
 * picker. Docking, animations and key dismissal follow SwipeDetector.side and the "animationSpeed"
 * preference.
 */
package mohammad.adib.sidebar.lite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class AppSelector extends StandOutWindow {
	/**
	 * Which tab is showing. It is read when the view is built, and each tab button flips it only
	 * after rebuilding the list.
	 */
	private boolean appsTab = true;
	/**
	 * Null until the first load finishes. After that it is the very list the first adapter showed,
	 * and each chosen app is removed from it so it is not offered again.
	 */
	public static List<Object> apps_cached = null;

	@Override
	public String getAppName() {
		return "SwipeDetector";
	}

	@Override
	public int getAppIcon() {
		return R.drawable.s;
	}

	@Override
	public void createAndAttachView(final int id, FrameLayout frame) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.app_selector, frame, true);

		// Preference "side" 0 collapses appLeftShadow and any other value collapses
		// appRightShadow; placement uses SwipeDetector.side instead.
		int side = prefs.getInt("side", 0);
		if (side == 0) {
			view.findViewById(R.id.appLeftShadow).getLayoutParams().width = 0;
		} else {
			view.findViewById(R.id.appRightShadow).getLayoutParams().width = 0;
		}

		// The initial tab comes from appsTab: the chosen tab's list is built, its button gets the
		// selected background and a bold font, and the other button is reset.
		if (appsTab) {
			initAppsList(id, view);
			view.findViewById(R.id.appsButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.tabselected));
			((Button) view.findViewById(R.id.appsButton)).setTypeface(null, Typeface.BOLD);
			
			view.findViewById(R.id.widgetsButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.nothing));
			((Button) view.findViewById(R.id.widgetsButton)).setTypeface(null, Typeface.NORMAL);
		} else {
			initWidgetsList(id, view);
			view.findViewById(R.id.widgetsButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.tabselected));
			((Button) view.findViewById(R.id.widgetsButton)).setTypeface(null, Typeface.BOLD);
			
			view.findViewById(R.id.appsButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.nothing));
			((Button) view.findViewById(R.id.appsButton)).setTypeface(null, Typeface.NORMAL);
		}

		// Does nothing if the apps tab is already showing. Otherwise it rebuilds the list in the
		// same ListView, restyles both buttons and then sets appsTab.
		view.findViewById(R.id.appsButton).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (!appsTab) {
					initAppsList(id, view);
					((Button) v).setTypeface(null, Typeface.BOLD);
					view.findViewById(R.id.appsButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.tabselected));
					((Button) view.findViewById(R.id.appsButton)).setTypeface(null, Typeface.BOLD);
					
					view.findViewById(R.id.widgetsButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.nothing));
					((Button) view.findViewById(R.id.widgetsButton)).setTypeface(null, Typeface.NORMAL);
					appsTab = true;
				}
			}
		});
		// The same switch toward the widgets tab; it only acts while the apps tab is showing.
		view.findViewById(R.id.widgetsButton).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (appsTab) {
					initWidgetsList(id, view);
					view.findViewById(R.id.widgetsButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.tabselected));
					((Button) view.findViewById(R.id.widgetsButton)).setTypeface(null, Typeface.BOLD);
					view.findViewById(R.id.appsButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.nothing));
					((Button) view.findViewById(R.id.appsButton)).setTypeface(null, Typeface.NORMAL);
					appsTab = false;
				}
			}
		});
	}

	private void initAppsList(final int id, final View view) {
		// Two paths. With no cache, it wires fresh listeners and starts a background load. With a
		// cache, it shows the cached list at once.
		if (apps_cached == null) {
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			final ListView listView = (ListView) view.findViewById(R.id.list);

			final List<Object> apps = new ArrayList<Object>();
			listView.setClickable(true);

			// Starts with an empty local list that the worker fills. That same list object then
			// becomes apps_cached.
			final AppAdapter adapter = new AppAdapter(this, R.layout.app_row, apps);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override public void onItemClick(AdapterView<?> parent, View v, int position, long id1) {
					try {
						// Closes this window first, then sends the chosen ActivityInfo under key
						// "app"; any exception is only printed.
						close(id);
						ActivityInfo app = (ActivityInfo) parent.getItemAtPosition(position);
						Bundle data = new Bundle();
						data.putParcelable("app", app);
						sendData(id, Sidebar.class, 1, Sidebar.LAST_APP_SELECTOR_CODE, data);
						// Removes the row from the shared cache, which is the adapter's own list
						// once loading has finished.
						apps_cached.remove(position);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				// A long press closes Sidebar window 1 and opens the system app-details screen for
				// the entry's package. NEW_TASK is needed because a service starts it.
				@SuppressLint("InlinedApi") @Override public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id1) {
					try {
						StandOutWindow.close(AppSelector.this, Sidebar.class, 1);
						ActivityInfo app = (ActivityInfo) parent.getItemAtPosition(position);
						Intent intent = new Intent();
						intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", app.applicationInfo.packageName, null);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(uri);
						startActivity(intent);
						close(id);
					}
					catch (Exception e) {
					}
					// Consumes the long press so the tap handler does not also run; failures are
					// ignored.
					return true;
				}
			});
			// Load launcher apps not yet on the sidebar, excluding this app
					new Thread(new Runnable() {
						@Override public void run() {

							final PackageManager mPackageManager = getPackageManager();
							Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
							mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							List<ResolveInfo> resolveApps = mPackageManager.queryIntentActivities(mainIntent, 0);
							Collections.sort(resolveApps, new Comparator<ResolveInfo>() {
								public int compare(ResolveInfo app1, ResolveInfo app2) {
									String label1 = app1.loadLabel(mPackageManager).toString().toLowerCase(Locale.US);
									String label2 = app2.loadLabel(mPackageManager).toString().toLowerCase(Locale.US);
									return label1.compareTo(label2);
								}
							});
							// Skips this app's own activities and any activity whose line is already
							// in "apps".
							String appsPrefs = prefs.getString("apps", "");
							final List<Object> found = new ArrayList<Object>();
							for (ResolveInfo resolveApp : resolveApps) {
								if (!resolveApp.activityInfo.packageName.equals(getPackageName()) && !("\n" + appsPrefs).contains("\n"
									+ Sidebar.keyOf(resolveApp.activityInfo) + "\n")) {
									found.add(resolveApp.activityInfo);
								}
							}
							// The list, the progress bar and the adapter are updated on the view's
							// thread, because this code runs on the worker thread.
							view.post(new Runnable() {
								@Override public void run() {
									apps.addAll(found);
									view.findViewById(R.id.pb).setVisibility(View.GONE);
									adapter.notifyDataSetChanged();

									// The cache is set only after loading, so any opening before
									// this point takes the load path again.
									apps_cached = apps;
								}
							});
						}
					}).start();

		} else {
			final ListView listView = (ListView) view.findViewById(R.id.list);
			listView.setClickable(true);

			// Reuses the cached list directly, so a removal in the tap handler below also changes
			// what later openings show.
			final AppAdapter adapter = new AppAdapter(this, R.layout.app_row, apps_cached);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override public void onItemClick(AdapterView<?> parent, View v, int position, long id1) {
					ActivityInfo app = (ActivityInfo) parent.getItemAtPosition(position);
					Bundle data = new Bundle();
					data.putParcelable("app", app);
					// Sends the entry, drops it from the cache, then closes this window.
					sendData(id, Sidebar.class, 1, Sidebar.LAST_APP_SELECTOR_CODE, data);
					apps_cached.remove(position);
					close(id);
				}
			});
			// Already on the view's thread, so the progress bar is hidden directly.
			view.findViewById(R.id.pb).setVisibility(View.GONE);

		}
	}

	/**
	 * Widgets are not cached; the list is rebuilt from the current "apps" preference each time the
	 * tab is chosen.
	 */
	private void initWidgetsList(final int id, final View view) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		ListView listView = (ListView) view.findViewById(R.id.list);

		final List<Object> apps = new ArrayList<Object>();
		listView.setClickable(true);

		final AppAdapter adapter = new AppAdapter(this, R.layout.app_row, apps);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View v, int position, long id1) {
				SidebarWidget widget = (SidebarWidget) parent.getItemAtPosition(position);
				Bundle data = new Bundle();
				// Only the widget's type goes to the sidebar, as int "widget", under the same code
				// used for apps.
				data.putInt("widget", widget.type);
				sendData(id, Sidebar.class, 1, Sidebar.LAST_APP_SELECTOR_CODE, data);
				close(id);
			}
		});

		// Offer only the widgets not already placed on the sidebar
		String appsPrefs = prefs.getString("apps", "");
		// Entries are offered in the order 16, 15, 1 to 8, then 11 to 14. The trailing "\n" keeps
		// ids apart: with "apps" equal to "widget:11\n", widget 1 is still offered because
		// "widget:1\n" is not in that text.
		if (!appsPrefs.contains("widget:16\n")) apps.add(new SidebarWidget(16));
		if (!appsPrefs.contains("widget:15\n")) apps.add(new SidebarWidget(15));
		if (!appsPrefs.contains("widget:1\n")) apps.add(new SidebarWidget(1));
		if (!appsPrefs.contains("widget:2\n")) apps.add(new SidebarWidget(2));
		if (!appsPrefs.contains("widget:3\n")) apps.add(new SidebarWidget(3));
		if (!appsPrefs.contains("widget:4\n")) apps.add(new SidebarWidget(4));
		if (!appsPrefs.contains("widget:5\n")) apps.add(new SidebarWidget(5));
		if (!appsPrefs.contains("widget:6\n")) apps.add(new SidebarWidget(6));
		if (!appsPrefs.contains("widget:7\n")) apps.add(new SidebarWidget(7));
		if (!appsPrefs.contains("widget:8\n")) apps.add(new SidebarWidget(8));
		if (!appsPrefs.contains("widget:11\n")) apps.add(new SidebarWidget(11));
		if (!appsPrefs.contains("widget:12\n")) apps.add(new SidebarWidget(12));
		if (!appsPrefs.contains("widget:13\n")) apps.add(new SidebarWidget(13));
		if (!appsPrefs.contains("widget:14\n")) apps.add(new SidebarWidget(14));
		
		// The refresh and progress-bar hide go through the view's message queue rather than
		// running inline.
		view.post(new Runnable() {
			@Override public void run() {
				adapter.notifyDataSetChanged();
				view.findViewById(R.id.pb).setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Any outside touch closes the picker, and an exception from close is ignored.
	 */
	@Override public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			try {
				close(id);
			}
			catch (Exception e) {
			}
		}
		return true;
	}

	@Override public boolean onKeyEvent(int id, Window window, KeyEvent event) {
		// On release of back, home, search or app switch, it closes the picker and sends code 8
		// with an empty bundle to Sidebar window 1. The method always returns false.
		if (event.getAction() == KeyEvent.ACTION_UP &&
			(event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME ||
			 event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_APP_SWITCH)) {
			close(id);
			sendData(id, Sidebar.class, 1, 8, new Bundle());
		}
		return false;
	}

	private int pxFromDp(float dp) {
		// Truncating dp-to-px conversion; 210 dp at density 3.0 gives 630 px.
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	@Override public Animation getShowAnimation(int id) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Animation anim = AnimationUtils.loadAnimation(this,
													  SwipeDetector.side == SwipeDetector.RIGHT ? R.anim.undock_right :
													  R.anim.undock_left);
		// Half the "animationSpeed" preference, so the default of 500 gives 250 ms; only
		// SwipeDetector.RIGHT picks the right-hand animation.
		anim.setDuration(prefs.getInt("animationSpeed", 500) / 2);
		return anim;
	}

	@Override public Animation getCloseAnimation(int id) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Animation anim = AnimationUtils.loadAnimation(this,
													  SwipeDetector.side == SwipeDetector.RIGHT ? R.anim.dock_right :
													  R.anim.dock_left);
		anim.setDuration(prefs.getInt("animationSpeed", 500) / 2);
		return anim;
	}

	@Override public StandOutLayoutParams getParams(int id, Window window) {
		// Width 210 dp and full height, at the top of the edge named by SwipeDetector.side.
		return new StandOutLayoutParams(id, pxFromDp(210f), StandOutLayoutParams.MATCH_PARENT,
										SwipeDetector.side == SwipeDetector.RIGHT ? Gravity.TOP | Gravity.RIGHT : Gravity.TOP | Gravity.LEFT);
	}

	@Override public int getFlags(int id) {
		return super.getFlags(id) | StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE
			| StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
	}

	@Override public String getPersistentNotificationMessage(int id) {
		return "Tap to dismiss";
	}

	@Override public Intent getPersistentNotificationIntent(int id) {
		// Tapping the persistent notification closes this picker window.
		return StandOutWindow.getCloseIntent(this, AppSelector.class, id);
	}
}
