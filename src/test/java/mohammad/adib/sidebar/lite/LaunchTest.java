package mohammad.adib.sidebar.lite;

import static org.junit.Assert.*;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wei.mark.standout.StandOutWindow;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void firstLaunchShowsStripAndTutorial() {
		Host host = new Host();
		Intent launcher = host.context().getPackageManager().getLaunchIntentForPackage(host.context().getPackageName());
		host.start(launcher);
		assertNotNull(host.window(SwipeDetector.class, StandOutWindow.DEFAULT_ID));
		assertTrue(host.front().get() instanceof Tutorial);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(host.context()).getBoolean(MainActivity.RUN, false));
	}
}
