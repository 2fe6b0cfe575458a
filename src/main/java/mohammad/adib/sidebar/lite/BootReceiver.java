/*
 * Sets the static boot_up flag for any broadcast it receives, since the action is not checked. It
 * then starts MainActivity in a new task when the "boot" preference, true by default, allows it.
 */
package mohammad.adib.sidebar.lite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class BootReceiver  extends BroadcastReceiver {
	/**
	 * Set true on each broadcast and never reset in this class.
	 */
	public static boolean boot_up = false;
	boolean boot = false;

	@Override public void onReceive(Context context, Intent intent) {
		boot_up = true;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boot = prefs.getBoolean("boot", true);
		Log.d("boot", boot+"");
		if(boot){
			Intent i = new Intent(context, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
