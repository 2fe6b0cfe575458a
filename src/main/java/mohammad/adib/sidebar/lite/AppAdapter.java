/*
 * Turns each list item into a row: getView inflates the given layout, or reuses a recycled row,
 * then fills its icon and name views. How they are filled depends on the item's type: an
 * ActivityInfo loads through the PackageManager, any other item through its own methods.
 */
package mohammad.adib.sidebar.lite;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the App Selector and App Drawer lists. The list holds launcher activities (ActivityInfo)
 * and widgets (SidebarWidget); each row shows the entry's icon and label.
 */
public class AppAdapter extends ArrayAdapter<Object> {
	/**
	 * Layout inflated for every row; it must contain views with the ids icon and name, or the
	 * casts and setters below fail.
	 */
	private final int resource;

	public AppAdapter(Context context, int resource, List<Object> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		Object item = getItem(position);
		// Any item that is not an ActivityInfo is cast to SidebarWidget, so the list may hold only
		// these two types.
		if (item instanceof ActivityInfo) {
			PackageManager pm = getContext().getPackageManager();
			icon.setImageDrawable(((ActivityInfo) item).loadIcon(pm));
			name.setText(((ActivityInfo) item).loadLabel(pm));
		} else {
			icon.setImageResource(((SidebarWidget) item).loadIcon());
			name.setText(((SidebarWidget) item).loadLabel());
		}
		return convertView;
	}
}
