/*
 * Launches the app through Host and prints the front activity, if any, and each floating window's
 * class, id, size and position. It asserts nothing.
 */
package mohammad.adib.sidebar.lite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wei.mark.standout.ui.Window;

/**
 * Starts the app under Robolectric through the manifest's launcher intent and prints what is then
 * on screen. Run with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void launch() {
		Host host = new Host().launch();
		System.out.println("Activity in front: " + (host.front() == null ? "none" : host.front().get().getClass().getName()));
		for (Window window : host.windows())
			System.out.println("Window " + window.getContext().getClass().getSimpleName() + " id " + window.id + ": "
					+ window.getWidth() + "x" + window.getHeight() + " at " + window.getLayoutParams().x + ","
					+ window.getLayoutParams().y);
	}
}
