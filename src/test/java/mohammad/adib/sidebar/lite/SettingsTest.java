/*
 * Robolectric tests of the Settings screen and of the edge strip that SwipeDetector shows as its
 * DEFAULT_ID window. Most tests reach SettingsActivity by starting the saved intent of the strip's
 * foreground notification. They then change a control and check the stored preferences, the
 * strip's layout params, or which activity Host reports in front. Touches go straight to the
 * strip's holder views through drag.
 */
package mohammad.adib.sidebar.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * JUnit builds a new test object for each test method, so every test starts from its own Host.
	 */
	private final Host host = new Host();

	private Window strip() {
		return host.window(SwipeDetector.class, StandOutWindow.DEFAULT_ID);
	}

	/** Opens Settings as the strip's notification does. */
	private SettingsActivity settings() {
		host.launch();
		// The stub StandOutWindow posts its foreground notification under the service class's
		// hashCode() - 1 when the first window shows, so after launch this id is the strip's
		// notification.
		int id = SwipeDetector.class.hashCode() - 1;
		Notification notification = shadowOf((NotificationManager) host.context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
		// Starting the saved intent does what a tap on the notification does, and the cast below
		// fails unless Settings ends up in front.
		host.start(shadowOf(notification.contentIntent).getSavedIntent());
		return (SettingsActivity) host.front().get();
	}

	/**
	 * Sends one touch per y value at x = 5 with event time i. The first is ACTION_DOWN, the last
	 * ACTION_UP and any between ACTION_MOVE. Two values give only down and up, and a single value
	 * gives a lone ACTION_DOWN.
	 */
	private static void drag(View view, int... ys) {
		for (int i = 0; i < ys.length; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN
					: i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 5, ys[i], 0));
	}

	@Test
	public void notificationOpensSettingsWhichStoreTheirControls() {
		SettingsActivity settings = settings();
		((CheckBox) settings.findViewById(R.id.bootCB)).setChecked(false);
		((CheckBox) settings.findViewById(R.id.indicatorsCB)).setChecked(false);
		((SeekBar) settings.findViewById(R.id.s_widthSB)).setProgress(50);
		((SeekBar) settings.findViewById(R.id.animationSB)).setProgress(800);
		((SeekBar) settings.findViewById(R.id.sensitivitySB)).setProgress(9);
		assertFalse(host.prefs().getBoolean("boot", true));
		assertFalse(host.prefs().getBoolean("indicators", true));
		// Stored values are not the raw progress: width 50 is kept as 80, animation 800 as 200,
		// and sensitivity 9 as 10 under e_width.
		assertEquals(80, host.prefs().getInt("s_width", 0));
		assertEquals(200, host.prefs().getInt("animationSpeed", 0));
		assertEquals(10, host.prefs().getInt("e_width", 0));
		assertFalse(settings.findViewById(R.id.vibrateCB).isEnabled());
	}

	@Test
	public void stripBlinksAndHoldersMoveAndResizeIt() {
		settings();
		host.run();
		Window strip = strip();
		assertNotNull(strip.findViewById(R.id.edge1).getAnimation());
		assertEquals(View.VISIBLE, strip.findViewById(R.id.holder_top).getVisibility());
		int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
		int before = strip.getLayoutParams().height;
		// The first move only crosses the threshold; the next ones move.
		drag(strip.findViewById(R.id.holder_bottom), 100, 150, 200, 260, 260);
		// Bottom drag 100, 150, 200, 260, 260: the move to 150 only passes the threshold. The next
		// moves add 50 + 60 px, and the repeated 260 on ACTION_UP adds nothing, giving before +
		// 110.
		assertEquals(before + 110, strip.getLayoutParams().height);
		// Height is stored as a fraction of the screen height, not in pixels.
		assertEquals((before + 110) / (float) height, host.prefs().getFloat("height", 0), 0.001);
		drag(strip.findViewById(R.id.holder_top), 0, 40, 80, 80);
		// Top drag 0, 40, 80, 80: the move to 40 passes the threshold, and the move to 80 shifts y
		// down by 40 and shrinks the height by 40. So before + 110 becomes before + 70 while the
		// bottom edge stays put.
		assertEquals(40, strip.getLayoutParams().y);
		assertEquals(before + 70, strip.getLayoutParams().height);
		assertEquals(40 / (float) height, host.prefs().getFloat("start", 0), 0.001);
	}

	@Test
	public void quitToggleStopsAndRestartsStrip() {
		ToggleButton quit = (ToggleButton) settings().findViewById(R.id.quitTB);
		// Unchecking the toggle closes the strip and clears SwipeDetector.running; checking it
		// again shows a new strip.
		quit.setChecked(false);
		host.run();
		assertNull(strip());
		assertFalse(SwipeDetector.running);
		quit.setChecked(true);
		host.run();
		assertNotNull(strip());
	}

	@Test
	public void sideAndColourLeadToUpgradeScreen() {
		// Swiping opens the sidebar first, so the next line can show that opening Settings closes
		// it.
		host.launch().swipe();
		SettingsActivity settings = settings();
		assertNull(host.window(Sidebar.class, 1));
		settings.findViewById(R.id.colorButton).performClick();
		host.run();
		// The colour button picks no colour. It opens AdActivity with a toast, hides the strip's
		// holders and leaves color at 0.
		assertTrue(host.front().get() instanceof AdActivity);
		assertEquals("Upgrade to Sidebar Pro for setting custom colors!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, strip().findViewById(R.id.holder_top).getVisibility());
		assertEquals(0, host.prefs().getInt("color", 0));
		host.front().get().findViewById(R.id.imageView1).performClick();
		host.run();
		// The test reads the newest intent recorded in host.outside, the store page that the ad's
		// image opens.
		assertEquals("https://play.google.com/store/apps/details?id=org.example.sidebar",
				host.outside.get(host.outside.size() - 1).getDataString());

		settings = settings();
		((Spinner) settings.findViewById(R.id.s_side)).setSelection(1);
		host.run();
		assertTrue(host.front().get() instanceof AdActivity);
		assertEquals(0, host.prefs().getInt("side", 0));
	}

	@Test
	public void notificationCodeRepostsBlankWhenOff() {
		host.launch();
		// With notifications turned off, the NOTIFICATION_CODE data makes SwipeDetector repost its
		// foreground notification with the blank nothing icon.
		host.prefs().edit().putBoolean("notification", false).commit();
		// The data is sent to id 0, which exists only after launch, because the stub drops
		// SEND_DATA for an id that has no window.
		StandOutWindow.sendData(host.context(), SwipeDetector.class, 0, SwipeDetector.NOTIFICATION_CODE, new android.os.Bundle(), SwipeDetector.class, 0);
		host.run();
		Notification notification = shadowOf((NotificationManager) host.context().getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(SwipeDetector.class.hashCode() - 1);
		assertEquals(R.drawable.nothing, notification.icon);
	}

	@Test
	public void rotationLaysStripOutFromStoredFractions() {
		// start 0.25 and height 0.5 are fractions of the screen height. After the switch to
		// landscape they are laid out against the new height: a quarter and a half of it.
		host.prefs().edit().putFloat("start", 0.25f).putFloat("height", 0.5f).commit();
		host.launch();
		RuntimeEnvironment.setQualifiers("+land");
		Configuration config = host.context().getResources().getConfiguration();
		// Calls the running SwipeDetector's onConfigurationChanged directly, as the system would
		// on rotation.
		host.services.get(SwipeDetector.class.getName()).get().onConfigurationChanged(config);
		host.run();
		int height = host.context().getResources().getDisplayMetrics().heightPixels;
		assertEquals(height / 4, strip().getLayoutParams().y);
		assertEquals(height / 2, strip().getLayoutParams().height);
	}
}
