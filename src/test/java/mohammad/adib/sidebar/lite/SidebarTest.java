/*
 * Robolectric tests of the Sidebar window (id 1), which turns the saved apps preference into child
 * views of R.id.ll. That preference holds newline-separated package/class or widget:N entries.
 * Entries show running-app indicators, custom icons and the stored colour and width. A tap
 * launches the app and closes the sidebar, and back, an outside touch or request code 8 close it
 * too. The open helper is shared with WidgetTest.
 */
package mohammad.adib.sidebar.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

@RunWith(RobolectricTestRunner.class)
public class SidebarTest {
	private final Host host = new Host();

	/** Saves the entries, then opens the Sidebar from the app's start with a swipe on the strip. */
	static LinearLayout open(Host host, String apps) {
		// Setting Sidebar.UPDATE keeps the update notice, seen in the last test, from taking the
		// sidebar's place.
		host.prefs().edit().putString("apps", apps).putBoolean(Sidebar.UPDATE, true).commit();
		// Launches only when no strip exists, so repeated calls in one test reuse it.
		if (host.window(SwipeDetector.class, StandOutWindow.DEFAULT_ID) == null)
			host.launch();
		host.swipe();
		return (LinearLayout) host.window(Sidebar.class, 1).findViewById(R.id.ll);
	}

	/** A 7 px square image file, for a custom icon. */
	static File iconFile() throws Exception {
		// Width 7 is checked later to prove that the entry's image came from this file.
		File icon = File.createTempFile("icon", ".png");
		try (FileOutputStream out = new FileOutputStream(icon)) {
			android.graphics.Bitmap.createBitmap(7, 7, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		return icon;
	}

	@Test
	public void showsSavedEntriesWithIconsIndicatorsAndColour() throws Exception {
		host.install("a.app", "Alpha");
		File icon = iconFile();
		RunningAppProcessInfo process = new RunningAppProcessInfo();
		process.processName = "a.app";
		shadowOf((ActivityManager) host.context().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
		// icons maps an entry to an image path as entry|path, one per line.
		host.prefs().edit().putString("icons", "widget:1|" + icon.getPath() + "\n").putInt("s_width", 80)
				.putInt("color", Color.rgb(10, 20, 30)).putInt("s_opacity", 200).commit();

		// gone.app is never installed yet still gets a child, so three entries give three
		// children. Only a.app, listed as a running process, gets an indicator background.
		LinearLayout ll = open(host, "a.app/a.app.Main\nwidget:1\ngone.app/gone.app.Main\n");
		assertEquals(3, ll.getChildCount());
		assertNotNull(ll.getChildAt(0).getBackground());
		assertNull(ll.getChildAt(1).getBackground());
		assertEquals(7, ((ImageView) ll.getChildAt(1)).getDrawable().getIntrinsicWidth());
		// The stored opacity 200 becomes the alpha of the stored colour.
		assertEquals(Color.argb(200, 10, 20, 30), ((ColorDrawable) ll.getBackground()).getColor());
		Window sidebar = host.window(Sidebar.class, 1);
		// s_width is in dp, so the window is 80 times the density in px.
		assertEquals((int) (80 * host.context().getResources().getDisplayMetrics().density), sidebar.getLayoutParams().width);
	}

	@Test
	public void tapLaunchesAppAndCloses() {
		host.install("a.app", "Alpha");
		open(host, "a.app/a.app.Main\n").getChildAt(0).performClick();
		host.run();
		Intent launched = host.outside.get(host.outside.size() - 1);
		assertEquals("a.app.Main", launched.getComponent().getClassName());
		// The launch comes from the Sidebar service, and Android needs FLAG_ACTIVITY_NEW_TASK to
		// start an activity from a context that is not an activity.
		assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertNull(host.window(Sidebar.class, 1));
	}

	@Test
	public void backOutsideTouchAndCode8Close() {
		open(host, "");
		host.window(Sidebar.class, 1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.run();
		assertNull(host.window(Sidebar.class, 1));

		open(host, "");
		// ACTION_OUTSIDE reaches the window because its params watch outside touches.
		host.window(Sidebar.class, 1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 300, 50, 0));
		host.run();
		assertNull(host.window(Sidebar.class, 1));

		open(host, "");
		// Request code 8, sent here as from AppSelector, closes the sidebar.
		StandOutWindow.sendData(host.context(), Sidebar.class, 1, 8, new android.os.Bundle(), AppSelector.class, 0);
		host.run();
		assertNull(host.window(Sidebar.class, 1));
	}

	@Test
	public void updateNoticeShowsOnceInPlaceOfSidebar() {
		host.prefs().edit().putString("apps", "widget:1\na.app/a.app.Main\n").commit();
		// UPDATE is left unset, so the swipe shows UpdateActivity instead of the sidebar and drops
		// the widget entry from the saved list.
		host.launch().swipe();
		assertNull(host.window(Sidebar.class, 1));
		assertTrue(host.front().get() instanceof UpdateActivity);
		assertEquals("a.app/a.app.Main\n", host.prefs().getString("apps", ""));
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button opens the sidebar with the one entry left.
		dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
		host.run();
		assertNotNull(host.window(Sidebar.class, 1));
		assertEquals(1, ((LinearLayout) host.window(Sidebar.class, 1).findViewById(R.id.ll)).getChildCount());
	}
}
