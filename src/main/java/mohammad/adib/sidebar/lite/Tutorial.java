/*
 * Shows the swipe tutorial and publishes itself through the static running flag and the activity
 * field, so the swipe detector can tell that it is up and finish it. Opening it also records TUT1.
 */
package mohammad.adib.sidebar.lite;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * First-launch tutorial telling the user to swipe in from the screen's edge. The swipe detector
 * finishes it through the static activity on the first swipe.
 */
public class Tutorial extends Activity {
	/**
	 * True while the tutorial is shown; read by SwipeDetector.trigger.
	 */
	public static boolean running = false;
	public static Tutorial activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial1);
		running = true;
		activity = this;
		// Once shown, later first-run branches in MainActivity skip it.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(MainActivity.TUT1, true).commit();
	}

	@Override
	protected void onDestroy() {
		// Cleared on destroy, so the swipe detector no longer treats the tutorial as shown.
		running = false;
		super.onDestroy();
	}
}
