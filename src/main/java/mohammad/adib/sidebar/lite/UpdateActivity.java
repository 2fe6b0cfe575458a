/*
 * Shows a one-time update dialog, and when Okay is pressed, shows Sidebar window 1 and closes.
 * While the dialog is still open, it rewrites the "apps" preference and removes every entry
 * containing "widget:".
 */
package mohammad.adib.sidebar.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import wei.mark.standout.StandOutWindow;

public class UpdateActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		new AlertDialog.Builder(this).setTitle("Mega Update Version 4.2").setMessage(
				"Please set up the Sidebar's widgets again. Sorry for the inconvinience, this will no longer happen on future updates!\n\n" +
				"A small box highlight will indicate if an app is running. This can be turned off in settings.\n\n" +
				"The App Selector and App Drawer is now cached!\n\n" +
				"New toggles have been added!\n\n" +
				"Settings has been revamped.\n\n" +
				"Consider upgrading to Pro for task management and live running apps.")
				.setNeutralButton("Okay", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closes this activity only after the Sidebar window has been requested.
						StandOutWindow.show(UpdateActivity.this, Sidebar.class, 1);
						UpdateActivity.this.finish();
					}
				})
				.show();
		
		// "apps" holds newline-separated entries; kept entries are trimmed and each gets a
		// trailing newline. For example, "a\nwidget:3\nb" becomes "a\nb\n", and an empty value
		// splits into one empty entry and becomes "\n".
		String apps = prefs.getString("apps", "");
		String[] array = apps.split("\n");
		String newApps = "";
		for (String entry: array){
			if (!entry.contains("widget:")){
				newApps = newApps + entry.replaceAll("\n", "").trim() + "\n";
			}
		}
		prefs.edit().putString("apps", newApps).commit();
	}
}
