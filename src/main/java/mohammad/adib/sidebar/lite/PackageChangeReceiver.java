package mohammad.adib.sidebar.lite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

/**
 * The purpose of this class is to reset the apps installed and the apps displayed
 * if any package is installed or moved
 */
public class PackageChangeReceiver extends
		BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		Log.d("PackageChangeListener", "registered");

		//reset the list of installed and selected applications
		Sidebar.pkgs_cached = null;
		// Clears the cached app lists after a package change; AppDrawer's cache becomes an empty
		// list, not null.
		AppDrawer.apps_cached = new ArrayList<>();
		AppSelector.apps_cached = null;
	}

}
