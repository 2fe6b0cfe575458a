/*
 * Drives the Sidebar's long-press menu through Robolectric. Custom icon must hand the entry's key
 * to ImagePicker, store the picked file as an "icons" line and show it on reopening; Remove must
 * cut exactly one line out of "apps".
 */
package mohammad.adib.sidebar.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class EditTest {
	private final Host host = new Host();

	/**
	 * Long-presses an entry's icon, clicks item 0 (custom icon) or 1 (remove) on the popup it
	 * raised, then lets Host process the starts that follow.
	 */
	private void choose(LinearLayout ll, int entry, int item) {
		ll.getChildAt(entry).performLongClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(item));
		host.run();
	}

	@Test
	public void customIconIsStoredAndShown() throws Exception {
		LinearLayout ll = SidebarTest.open(host, "widget:5\nwidget:3\n");
		// Entry 1 is widget:3, the second line.
		choose(ll, 1, 0);
		assertEquals("widget:3", ImagePicker.appInfo);
		Activity picker = host.front().get();
		assertTrue(picker instanceof ImagePicker);
		Intent pick = host.outside.get(0);
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		java.io.File file = SidebarTest.iconFile();
		Uri image = Uri.parse("content://pics/1");
		// The fake cursor answers any query on the image Uri with the file's path, which the
		// picker reads as the chosen image.
		shadowOf(host.context().getContentResolver()).setCursor(image, new BaseCursor() {
			@Override public boolean moveToFirst() { return true; }
			@Override public String getString(int column) { return file.getPath(); }
			@Override public void close() { }
			@Override public void setQuery(Uri uri, String[] projection, String selection, String[] args, String order) { }
		});
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		host.run();
		assertEquals("widget:3|" + file.getPath() + "\n", host.prefs().getString("icons", ""));

		ll = SidebarTest.open(host, host.prefs().getString("apps", ""));
		// Reopening rebuilds the list from "icons", so child 1 must now show the drawable decoded
		// from the file, checked by its width.
		assertEquals(7, ((android.widget.ImageView) ll.getChildAt(1)).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void removeDropsOnlyThatEntry() {
		LinearLayout ll = SidebarTest.open(host, "widget:11\nwidget:1\nwidget:12\n");
		choose(ll, 1, 1);
		// widget:11 and widget:12 share widget:1's prefix and must survive; the list keeps them
		// plus Add.
		assertEquals("widget:11\nwidget:12\n", host.prefs().getString("apps", ""));
		assertEquals(3, ll.getChildCount());
	}
}
