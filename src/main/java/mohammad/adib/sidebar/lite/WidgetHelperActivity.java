/*
 * Shows a short toast whose text is set beforehand in the static fields and, when the brightness
 * flag is set, steps the system screen brightness through a cycle: auto, low, medium, high, then
 * back to auto. Both static fields are reset on every launch, and the activity closes itself after
 * about a quarter second.
 */
package mohammad.adib.sidebar.lite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

public class WidgetHelperActivity extends Activity {

	/**
	 * Shown only when longer than one character.
	 */
	public static String text = "";

	public static boolean brightnessHelp = false;

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(brightnessHelp) {
			try{
				int brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);//0 to 255
				int autoBrightness= Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
				float newBrightness=0;
				if (autoBrightness==Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					// 10 is below 85, so the next launch moves to medium.
					newBrightness = 10;
					text="Brightness set to low";
				}
				else if(brightness>=1*255/3 && brightness<=2*255/3/*medium*/) {
					newBrightness = 255;
					text="Brightness set to high";
				}
				else if(brightness<1*255/3/*low*/) {
					newBrightness = 127;
					text="Brightness set to medium";
				}
				else {
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
					newBrightness = brightness;
					text="Brightness set to auto";
				}
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int)newBrightness);
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// The window takes a 0 to 1 fraction, e.g. 127/255 ≈ 0.5.
				lp.screenBrightness = newBrightness / 255;
				this.getWindow().setAttributes(lp);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(text.length()>1)
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		// Cleared so a later launch does not repeat the old message or brightness step.
		text = "";
		brightnessHelp = false;
		// The delay happens off the UI thread, then finish() closes the activity.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				finish();
			}
		}).start();
	}
}
