/*
 * Builds the floating sidebar from the newline-separated "apps" preference. Each line is resolved
 * once into pkgs_cached, and the list gets one icon per entry plus an add button. Taps go through
 * open and long presses through edit; picks from the AppSelector or AppDrawer return through
 * onReceiveData. Every change rewrites "apps", nulls pkgs_cached and calls load again, so the list
 * is always rebuilt from the preference. The selecting flag is raised before another window is
 * shown and lowered when data arrives or the window shows; while it is raised, an outside touch
 * leaves the Sidebar open.
 */
package mohammad.adib.sidebar.lite;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

/**
 * The floating sidebar (window 1): the entries saved in "apps", one a line, each shown as its
 * icon, and an add button that opens the AppSelector. A tap opens an app or runs a widget.
 */
public class Sidebar extends StandOutWindow {
	/**
	 * Request code of a pick, with Bundle key "app" (an ActivityInfo) or "widget" (a type). The
	 * AppDrawer's long press sends its app under it too.
	 */
	public static final int LAST_APP_SELECTOR_CODE = 1;
	/**
	 * Set once the update notice has had its one chance to show.
	 */
	public static final String UPDATE = "update_V1";
	/**
	 * The entries resolved from "apps" (ActivityInfo or SidebarWidget). Null means resolve again.
	 */
	public static List<Object> pkgs_cached = null;
	/**
	 * True while the AppSelector or AppDrawer opened from here is up, so that a touch outside does
	 * not close the Sidebar before their pick arrives.
	 */
	private boolean selecting = false;

	@Override
	public String getAppName() {
		return "Sidebar";
	}

	@Override
	public int getAppIcon() {
		return R.drawable.s;
	}

	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Inflated with attachToRoot true, so the layout already sits inside frame.
		View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sidebar, frame, true);

		// Same shadow rule as the drawer: 0 hides the left shadow, anything else hides the right.
		if (prefs.getInt("side", 0) == 0) {
			view.findViewById(R.id.sidebarLeftShadow).getLayoutParams().width = 0;
		} else {
			view.findViewById(R.id.sidebarRightShadow).getLayoutParams().width = 0;
		}
		// The stored colour's alpha is replaced by s_opacity, as the settings preview it.
		int color = prefs.getInt("color", Color.rgb(40, 40, 40));
		// Example: colour rgb(40,40,40) with s_opacity 100 gives argb(100,40,40,40), a mostly
		// transparent dark grey.
		view.findViewById(R.id.ll).setBackgroundColor(Color.argb(prefs.getInt("s_opacity", 100),
				Color.red(color), Color.green(color), Color.blue(color)));
		load(id, view);
	}

	/**
	 * Fills the list with an icon for each entry, then the add button.
	 */
	private void load(final int id, View view) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
		// Cleared first because load runs again on the same window after every add or removal;
		// otherwise the old icons and add button would stay.
		ll.removeAllViews();
		// Lines are resolved only while the cache is null, so anything that changes "apps" must
		// null pkgs_cached first, as edit and onReceiveData do.
		if (pkgs_cached == null)
			pkgs_cached = resolve(prefs.getString("apps", ""));

		List<String> running = new ArrayList<String>();
		// Process names are gathered once per load; an app counts as running when its package name
		// equals one of them.
		if (prefs.getBoolean("indicators", true))
			for (RunningAppProcessInfo process : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses())
				running.add(process.processName);
		String[] icons = prefs.getString("icons", "").split("\n");
		// Row height in pixels; the default 64 dp at density 2 is 128 px, which gives 16 px of
		// padding on each side.
		int size = pxFromDp(prefs.getInt("s_width", 64));

		for (final Object entry : pkgs_cached) {
			final String key = keyOf(entry);
			Drawable icon = null;
			// ImagePicker stores custom icons as "entry|path" lines.
			for (String line : icons)
				if (line.startsWith(key + "|"))
					icon = Drawable.createFromPath(line.substring(key.length() + 1));
			// Falls back to the entry's own icon when no custom one is stored or it could not be
			// loaded.
			if (icon == null)
				icon = entry instanceof ActivityInfo ? ((ActivityInfo) entry).loadIcon(getPackageManager())
						: getResources().getDrawable(((SidebarWidget) entry).loadIcon());

			ImageView iv = new ImageView(this);
			iv.setImageDrawable(icon);
			iv.setPadding(size / 8, size / 8, size / 8, size / 8);
			// Only apps can get the running indicator; widgets never do.
			if (entry instanceof ActivityInfo && running.contains(((ActivityInfo) entry).packageName))
				iv.setBackgroundResource(R.drawable.currentindicator);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					open(id, entry);
				}
			});
			iv.setOnLongClickListener(new View.OnLongClickListener() {
				@Override public boolean onLongClick(View v) {
					// Passes the same string that is stored in "apps", which edit uses both as the
					// icon key and to cut the entry out.
					edit(id, v, key);
					return true;
				}
			});
			ll.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
		}

		TextView add = new TextView(this);
		add.setText("Add");
		add.setTextColor(Color.BLACK);
		add.setGravity(Gravity.CENTER);
		add.setBackgroundResource(R.drawable.add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Raised before the selector shows, so touches outside the Sidebar do not close it
				// while the pick is pending.
				selecting = true;
				show(Sidebar.this, AppSelector.class, DEFAULT_ID);
			}
		});
		ll.addView(add, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
	}

	/**
	 * Resolves the lines of "apps". Empty lines and apps no longer installed drop out.
	 */
	private List<Object> resolve(String apps) {
		List<Object> entries = new ArrayList<Object>();
		// A line is either "widget:" plus a type number or a flattened component name. Any line
		// that fails to parse or resolve is dropped by the empty catch, so one bad line never
		// blocks the rest.
		for (String line : apps.split("\n")) {
			try {
				if (line.startsWith("widget:"))
					entries.add(new SidebarWidget(Integer.parseInt(line.substring(7))));
				else
					entries.add(getPackageManager().getActivityInfo(ComponentName.unflattenFromString(line), 0));
			} catch (Exception e) {
			}
		}
		return entries;
	}

	/**
	 * The line of "apps" that stands for the entry.
	 */
	static String keyOf(Object entry) {
		// Inverse of resolve: a widget gives "widget:<type>" and an app its full flattened
		// component, such as "b.app/b.app.Main".
		if (entry instanceof SidebarWidget)
			return "widget:" + ((SidebarWidget) entry).type;
		ActivityInfo app = (ActivityInfo) entry;
		return new ComponentName(app.packageName, app.name).flattenToString();
	}

	private void start(Intent intent) {
		// NEW_TASK is needed because this starts an activity from a service context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Tells a toggle's new state through WidgetHelperActivity, which toasts it.
	 */
	private void tell(String name, boolean on) {
		// The text travels through a static field, so it must be set before the activity starts
		// and reads it.
		WidgetHelperActivity.text = name + (on ? " on" : " off");
		start(new Intent(this, WidgetHelperActivity.class));
	}

	private void media(AudioManager audio, int keyCode) {
		// A down event and an up event are both sent, so receivers see a full key press.
		audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/**
	 * An app is launched and the Sidebar closes; a widget acts.
	 */
	private void open(int id, Object entry) {
		if (entry instanceof ActivityInfo) {
			start(new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(((ActivityInfo) entry).packageName,
					((ActivityInfo) entry).name)));
			// Runs after the start, so the Sidebar leaves the screen to the opened app.
			close(id);
			return;
		}
		AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		boolean on;
		// Each toggle reads the current state, flips it and reports the new state through tell;
		// for example, a rotation setting of 0 makes on true, and 1 is written.
		switch (((SidebarWidget) entry).type) {
		case SidebarWidget.WIFI:
			WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
			on = !wifi.isWifiEnabled();
			wifi.setWifiEnabled(on);
			tell("Wi-Fi", on);
			break;
		case SidebarWidget.MOBILE_DATA:
			// An app can't switch these; their settings screens can.
			start(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
			break;
		case SidebarWidget.GPS:
			start(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			break;
		case SidebarWidget.BLUETOOTH:
			BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
			on = !bluetooth.isEnabled();
			if (on)
				bluetooth.enable();
			else
				bluetooth.disable();
			tell("Bluetooth", on);
			break;
		case SidebarWidget.SOUND:
			// on means sound comes back: any mode other than normal is switched to normal, and
			// normal is switched to silent.
			on = audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
			audio.setRingerMode(on ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
			tell("Sound", on);
			break;
		case SidebarWidget.ROTATION:
			on = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
			Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, on ? 1 : 0);
			tell("Rotation", on);
			break;
		case SidebarWidget.BRIGHTNESS:
			// Like tell, this hands the work to WidgetHelperActivity through a static flag that
			// must be set before the start.
			WidgetHelperActivity.brightnessHelp = true;
			start(new Intent(this, WidgetHelperActivity.class));
			break;
		case SidebarWidget.TORCH:
			// The SwipeDetector window handles the torch; the empty Bundle carries nothing, and
			// the request code alone names the action.
			sendData(id, SwipeDetector.class, DEFAULT_ID, SwipeDetector.TORCH_CODE, new Bundle());
			break;
		case SidebarWidget.PLAY:
			media(audio, KeyEvent.KEYCODE_MEDIA_PLAY);
			break;
		case SidebarWidget.PAUSE:
			media(audio, KeyEvent.KEYCODE_MEDIA_PAUSE);
			break;
		case SidebarWidget.SKIP_BACK:
			media(audio, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
			break;
		case SidebarWidget.SKIP_FOR:
			media(audio, KeyEvent.KEYCODE_MEDIA_NEXT);
			break;
		case SidebarWidget.ALL_APPS:
			// Raised just as for the add button, so the Sidebar stays open behind the drawer until
			// the drawer sends data back.
			selecting = true;
			show(this, AppDrawer.class, DEFAULT_ID);
			break;
		case SidebarWidget.HOME:
			start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
			break;
		}
	}

	/**
	 * Offers a custom icon for the entry, or its removal from "apps".
	 */
	private void edit(final int id, View anchor, final String key) {
		PopupMenu menu = new PopupMenu(this, anchor);
		menu.getMenu().add(0, 0, 0, "Custom icon");
		menu.getMenu().add(0, 1, 1, "Remove");
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == 0) {
					// ImagePicker reads the key from this static field, so it is set before the
					// picker starts.
					ImagePicker.appInfo = key;
					start(new Intent(Sidebar.this, ImagePicker.class));
					close(id);
				} else {
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Sidebar.this);
					// The leading newline lets the first line match, and a newline on both sides
					// matches whole lines only. Example: "widget:11\nwidget:1\nwidget:12\n" with
					// key widget:1 becomes "\nwidget:11\nwidget:12\n", and substring(1) drops the
					// added newline. Every stored line ends in a newline, so the last line matches
					// too.
					String apps = ("\n" + prefs.getString("apps", "")).replace("\n" + key + "\n", "\n");
					prefs.edit().putString("apps", apps.substring(1)).commit();
					pkgs_cached = null;
					// getWindow(id) is the view load searches for the list, so the same window is
					// rebuilt in place.
					load(id, getWindow(id));
				}
				return true;
			}
		});
		menu.show();
	}

	@Override
	public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
		// Any reply means the selector or drawer is done, so outside touches may close the Sidebar
		// again.
		selecting = false;
		if (requestCode == 8) {
			close(id);
		} else if (requestCode == LAST_APP_SELECTOR_CODE) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			ActivityInfo app = data.getParcelable("app");
			// With no "app" parcel the pick is a widget; getInt gives 0 when "widget" is absent.
			String entry = keyOf(app != null ? app : new SidebarWidget(data.getInt("widget")));
			// The trailing newline keeps every line newline-terminated, which the removal in edit
			// depends on.
			prefs.edit().putString("apps", prefs.getString("apps", "") + entry + "\n").commit();
			pkgs_cached = null;
			load(id, getWindow(id));
		}
	}

	/**
	 * A user who already has entries gets the update notice once, in place of the Sidebar.
	 */
	@Override
	public boolean onShow(int id, Window window) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		selecting = false;
		if (prefs.getBoolean(UPDATE, false))
			return false;
		// The flag is written before the apps check, so a user with no entries will never see the
		// notice later either.
		prefs.edit().putBoolean(UPDATE, true).commit();
		if (prefs.getString("apps", "").trim().length() == 0)
			return false;
		// UpdateActivity drops the widget entries, so they are resolved again.
		pkgs_cached = null;
		start(new Intent(this, UpdateActivity.class));
		// Returning true keeps the Sidebar from showing this time, leaving the screen to
		// UpdateActivity.
		return true;
	}

	@Override
	public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !selecting)
			close(id);
		return true;
	}

	@Override
	public boolean onKeyEvent(int id, Window window, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP &&
			(event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME))
			close(id);
		// Returning false leaves the key event unconsumed.
		return false;
	}

	private int pxFromDp(float dp) {
		// The cast truncates: 64 dp at density 1.5 gives 96 px, and 9 dp at 1.5 gives 13.
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	@Override
	public Animation getShowAnimation(int id) {
		// The window slides in from the side the strip is on, read from SwipeDetector's static
		// side.
		return animation(SwipeDetector.side == SwipeDetector.RIGHT ? R.anim.show_right : R.anim.show_left);
	}

	@Override
	public Animation getCloseAnimation(int id) {
		return animation(SwipeDetector.side == SwipeDetector.RIGHT ? R.anim.kill_right : R.anim.kill_left);
	}

	/**
	 * Half of animationSpeed, as the drawer's: the default 500 gives 250 ms.
	 */
	private Animation animation(int anim) {
		Animation animation = AnimationUtils.loadAnimation(this, anim);
		// Integer division, so an odd value such as 501 gives 250 ms.
		animation.setDuration(PreferenceManager.getDefaultSharedPreferences(this).getInt("animationSpeed", 500) / 2);
		return animation;
	}

	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Width is s_width dp, the same value load uses for row height; height fills the screen,
		// and gravity pins the window to the strip's edge.
		return new StandOutLayoutParams(id, pxFromDp(prefs.getInt("s_width", 64)), StandOutLayoutParams.MATCH_PARENT,
				SwipeDetector.side == SwipeDetector.RIGHT ? Gravity.TOP | Gravity.RIGHT : Gravity.TOP | Gravity.LEFT);
	}

	@Override
	public int getFlags(int id) {
		// Keeps the library's default flags and adds two more: no focus indicator, and edge
		// limits.
		return super.getFlags(id) | StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE
			| StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
	}
}
