package mohammad.adib.sidebar.lite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import wei.mark.standout.StandOutWindow;

/**
 * The default activity of the program, which will launch a tutorial if needed
 * and will call the relevant code to launch the system-wide windows
 */
public class MainActivity extends Activity {

	/**
	 * Static and reset to true on each launch; read by the background thread in onCreate.
	 */
	private static boolean showFlag = true;
	public static final String TUT1 = "tut1_V1", TUT2 = "tut2_V1",
			RUN = "runV1";
	private SharedPreferences prefs;

	/**
	 * First run only, while RUN is unset: shows the swipe window, starts the tutorial unless TUT1
	 * is set, then sets RUN so later launches take the other branch in onCreate.
	 */
	private void handleInitializations() {

		//initialize the preferences
		if (!prefs.getBoolean(RUN, false)) {

			// run the swipe detector as first window
			StandOutWindow.show(this, SwipeDetector.class, StandOutWindow.DEFAULT_ID);

			//if tutorial hasn't run, play it
			if (!prefs.getBoolean(TUT1, false)) {
				Intent i = new Intent(this, Tutorial.class);
				startActivity(i);
			}
			prefs.edit().putBoolean(RUN, true).commit();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//set the flag to show the sidebar
		showFlag = true;

		// Must be set before handleInitializations, which reads it.
		prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		//if the program has run before
		if (prefs.getBoolean(RUN, false)) {

			//show the relevant tutorial
			Animation anim = AnimationUtils
					.loadAnimation(
							this,
							(prefs.getInt("side", 0) == 1) ? R.anim.swype_right_tut
									: R.anim.swype_left_tut);

			//show the relevant swipe animation for tutorial
			if (prefs.getInt("side", 0) == 1)
				setContentView(R.layout.tutorial_right);
			else
				setContentView(R.layout.tutorial_left);

			//on animation end close the tutorial
			AnimationListener listener = new AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// When the swipe animation ends the view is hidden and the activity closes.
					findViewById(R.id.swipe).setVisibility(View.GONE);
					finish();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			};
			anim.setAnimationListener(listener);

			//launch the swipe display
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Waits one second, then shows the detector and the sidebar. A pending boot_up
					// suppresses the sidebar and is cleared, so it affects only one launch.
					if (!SwipeDetector.running)
						try {
							Thread.sleep(1000);
							StandOutWindow.show(MainActivity.this, SwipeDetector.class,
									StandOutWindow.DEFAULT_ID);
							if (!BootReceiver.boot_up && showFlag) {
								StandOutWindow.show(MainActivity.this, Sidebar.class, 1);
							} else
								BootReceiver.boot_up = false;
						} catch (Exception e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast
											.makeText(MainActivity.this, "Error", Toast.LENGTH_LONG)
											.show();
								}
							});
						}
				}
			}).start();

			//start showing the tutorial
			if (!SwipeDetector.running)
				if (!BootReceiver.boot_up)
					findViewById(R.id.swipe).startAnimation(anim);
				else
					finish();
		}

		//start showing the program via the swipe
		handleInitializations();

		//if the swipe listener has been started, open the settings and finish the activity
		if (SwipeDetector.running) {
			// Once the detector is running, a launch goes to settings instead of staying here.
			Intent i = new Intent(this, SettingsActivity.class);
			startActivity(i);
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Finishing on pause means every return to this screen goes through onCreate again.
		finish();
	}
}
