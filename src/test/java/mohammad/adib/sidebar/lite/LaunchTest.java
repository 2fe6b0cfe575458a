package mohammad.adib.sidebar.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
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
		assertEquals(30, shadowOf((Vibrator) host.context().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		int shows = 0;
		for (android.content.Intent intent : host.started)
			if (intent.getComponent().getClassName().equals(Sidebar.class.getName()))
				shows++;
		assertEquals(1, shows);
	}
}
