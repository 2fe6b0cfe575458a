/*
 * A floating panel, full height and 210 dp wide, docked at the top-left or top-right depending on
 * SwipeDetector.side, that lists launcher activities sorted by label. The list lives in the static
 * apps_cached, so it outlasts a single window. A background thread fills it on the first opening,
 * and later openings show it at once. The panel closes on a touch outside it or on release of the
 * back, home, search or app-switch key; the key path also sends code 8 to Sidebar window 1. Show
 * and close animations take half the "animationSpeed" preference.
 */
package mohammad.adib.sidebar.lite;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

/**
 * Floating window listing launcher activities. A tap launches the app. A long press hands the app
 * to Sidebar window 1 with LAST_APP_SELECTOR_CODE.
 */
public class AppDrawer extends StandOutWindow {
	/**
	 * Shared cache of ActivityInfo entries; empty means not loaded yet. Entries are added only
	 * from the view's thread, after the worker has built the sorted list.
	 */
	public static List<Object> apps_cached = new ArrayList<Object>();

	@Override
	public String getAppName() {
		// Name StandOut uses for this service; AppSelector reports the same string.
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
		View view = inflater.inflate(R.layout.app_drawer, frame, true);

		// Preference "side" 0 collapses appLeftShadow and any other value collapses
		// appRightShadow; placement in getParams uses SwipeDetector.side instead.
		int side = prefs.getInt("side", 0);
		if (side == 0) {
			view.findViewById(R.id.appLeftShadow).getLayoutParams().width = 0;
		} else {
			view.findViewById(R.id.appRightShadow).getLayoutParams().width = 0;
		}

		initAppsList(id, view);
	}

	private void initAppsList(final int id, final View view) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final ListView listView = (ListView) view.findViewById(R.id.list);
		listView.setClickable(true);

		// The adapter wraps the static cache itself, so filling the cache and calling
		// notifyDataSetChanged is enough to show the rows.
		final AppAdapter adapter = new AppAdapter(this, R.layout.app_row, apps_cached);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
				// Closes Sidebar window 1 before the app starts.
				StandOutWindow.close(AppDrawer.this, Sidebar.class, 1);
				ActivityInfo app = (ActivityInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setComponent(new ComponentName(app.packageName, app.name));
				// NEW_TASK is needed because the activity is started from a service context rather
				// than an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				close(id);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long rowId) {
				ActivityInfo app = (ActivityInfo) parent.getItemAtPosition(position);
				Bundle data = new Bundle();
				data.putParcelable("app", app);
				sendData(id, Sidebar.class, 1, Sidebar.LAST_APP_SELECTOR_CODE, data);
				close(id);
				// Returning true consumes the long press, so the tap handler does not also fire.
				return true;
			}
		});

		// Load the launcher apps once; later openings reuse the cached list
		new Thread(new Runnable() {
			@Override public void run() {
				// On the first opening the query and sort run. When the cache already has entries,
				// only the progress bar is hidden.
				if (apps_cached.size() == 0) {
					final List<Object> apps = new ArrayList<Object>();
					final PackageManager mPackageManager = getPackageManager();
					Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
					mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					List<ResolveInfo> resolveApps = mPackageManager.queryIntentActivities(mainIntent, 0);
					// Sorting compares labels lowercased with Locale.US, so "apple" sorts before
					// "Banana". Each comparison reloads both labels from the PackageManager.
					Collections.sort(resolveApps, new Comparator<ResolveInfo>() {
						public int compare(ResolveInfo app1, ResolveInfo app2) {
							String label1 = app1.loadLabel(mPackageManager).toString().toLowerCase(Locale.US);
							String label2 = app2.loadLabel(mPackageManager).toString().toLowerCase(Locale.US);
							return label1.compareTo(label2);
						}
					});
					for (ResolveInfo resolveApp : resolveApps) {
						apps.add(resolveApp.activityInfo);
					}
					// The cache, the adapter and the progress bar are updated on the view's thread,
					// since this code runs on the worker thread.
					view.post(new Runnable() {
						@Override public void run() {
							apps_cached.addAll(apps);
							adapter.notifyDataSetChanged();
							view.findViewById(R.id.pb).setVisibility(View.GONE);
						}
					});

				}else{ view.post(new Runnable() {
						@Override public void run() {
							view.findViewById(R.id.pb).setVisibility(View.GONE);
						}
					}); }
			}
		}).start();

	}

	/**
	 * Any touch outside closes the window, and an exception from close is ignored. Every touch is
	 * reported as handled.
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
		// Acts only on key release, so one press closes the window once. It then sends code 8 with
		// an empty bundle to Sidebar window 1. The method always returns false.
		if (event.getAction() == KeyEvent.ACTION_UP &&
			(event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME ||
			 event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_APP_SWITCH)) {
			close(id);
			sendData(id, Sidebar.class, 1, 8, new Bundle());
		}
		return false;
	}

	/**
	 * Multiplies by the display density and truncates, so 210 dp gives 420 px at density 2.0 and
	 * 315 px at density 1.5.
	 */
	private int pxFromDp(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	@Override public Animation getShowAnimation(int id) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Only SwipeDetector.RIGHT picks undock_right; any other side value uses undock_left.
		Animation anim = AnimationUtils.loadAnimation(this,
													  SwipeDetector.side == SwipeDetector.RIGHT ? R.anim.undock_right :
													  R.anim.undock_left);
		// Half the "animationSpeed" preference in integer division, so the default of 500 gives
		// 250 ms.
		anim.setDuration(prefs.getInt("animationSpeed", 500) / 2);
		return anim;
	}

	@Override public Animation getCloseAnimation(int id) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Mirrors the show animation with the dock variants and the same halved duration.
		Animation anim = AnimationUtils.loadAnimation(this,
													  SwipeDetector.side == SwipeDetector.RIGHT ? R.anim.dock_right :
													  R.anim.dock_left);
		anim.setDuration(prefs.getInt("animationSpeed", 500) / 2);
		return anim;
	}

	@Override public StandOutLayoutParams getParams(int id, Window window) {
		// Width 210 dp and full height, pinned to the top of whichever edge SwipeDetector.side
		// names.
		return new StandOutLayoutParams(id, pxFromDp(210f), StandOutLayoutParams.MATCH_PARENT,
										SwipeDetector.side == SwipeDetector.RIGHT ? Gravity.TOP | Gravity.RIGHT : Gravity.TOP | Gravity.LEFT);
	}

	@Override public int getFlags(int id) {
		// Keeps the base flags and adds no focus indicator and edge limits.
		return super.getFlags(id) | StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE
			| StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
	}

	@Override public String getPersistentNotificationMessage(int id) {
		return "Tap to dismiss";
	}

	@Override public Intent getPersistentNotificationIntent(int id) {
		// Tapping the persistent notification closes this window id.
		return StandOutWindow.getCloseIntent(this, AppDrawer.class, id);
	}
}
