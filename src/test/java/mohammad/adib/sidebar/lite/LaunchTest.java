/*
 * Checks start-up end to end through Host: a first launch, a swipe that dismisses the tutorial, a
 * later launch, a second launch while the strip runs, and boot broadcasts with the boot setting
 * off and on.
 */
package mohammad.adib.sidebar.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wei.mark.standout.StandOutWindow;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private final Host host = new Host();

	@Test
	public void firstLaunchShowsStripAndTutorial() {
		host.launch();
		assertNotNull(host.window(SwipeDetector.class, StandOutWindow.DEFAULT_ID));
		assertTrue(host.front().get() instanceof Tutorial);
		assertTrue(host.prefs().getBoolean(MainActivity.RUN, false));
		assertTrue(host.prefs().getBoolean(MainActivity.TUT1, false));
	}

	@Test
	public void swipeClosesTutorialAndOpensSidebarOnce() {
		host.launch().swipe();
		assertFalse(Tutorial.running);
		assertNull(host.front());
		assertNotNull(host.window(Sidebar.class, 1));
		// The swipe must vibrate for 30 ms and start Sidebar exactly once, counted over every
		// service start Host handed on.
		assertEquals(30, shadowOf((Vibrator) host.context().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		int shows = 0;
		for (android.content.Intent intent : host.started)
			if (intent.getComponent().getClassName().equals(Sidebar.class.getName()))
				shows++;
		assertEquals(1, shows);
	}

	@Test
	public void laterLaunchShowsSwipeHintThenStripAndSidebar() throws Exception {
		// RUN marks the app as launched before; side 1 must end up as SwipeDetector.RIGHT.
		host.prefs().edit().putBoolean(MainActivity.RUN, true).putInt("side", 1).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		android.view.View hint = main.findViewById(R.id.swipe);
		// The mask checks only the RIGHT bits and ignores any vertical gravity.
		assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) hint.getLayoutParams()).gravity & Gravity.RIGHT);
		host.run();
		assertEquals(android.view.View.GONE, hint.getVisibility());
		assertTrue(main.isFinishing());
		// The strip is not up right after the hint; it appears only after real time has passed, so
		// the test sleeps 1300 ms and runs again.
		assertNull(host.window(SwipeDetector.class, StandOutWindow.DEFAULT_ID));
		Thread.sleep(1300);
		host.run();
		assertNotNull(host.window(SwipeDetector.class, StandOutWindow.DEFAULT_ID));
		assertNotNull(host.window(Sidebar.class, 1));
		assertEquals(SwipeDetector.RIGHT, SwipeDetector.side);
	}

	@Test
	public void launchWithStripRunningOpensSettings() {
		host.launch().launch();
		assertTrue(host.front().get() instanceof SettingsActivity);
	}

	@Test
	public void bootStartsStripWithoutSidebarUnlessTurnedOff() throws Exception {
		// With boot false the broadcast must bring nothing to the front; after the key is removed,
		// the default applies, and the strip starts without the Sidebar.
		host.prefs().edit().putBoolean(MainActivity.RUN, true).putBoolean("boot", false).commit();
		host.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(host.front());
		host.prefs().edit().remove("boot").commit();
		host.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Thread.sleep(1300);
		host.run();
		assertNotNull(host.window(SwipeDetector.class, StandOutWindow.DEFAULT_ID));
		assertNull(host.window(Sidebar.class, 1));
		assertFalse(BootReceiver.boot_up);
	}
}
