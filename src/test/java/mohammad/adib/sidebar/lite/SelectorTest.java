/*
 * Exercises picking. The AppSelector lists only unplaced apps and widgets and appends the pick,
 * and a long press there opens the system app details. The AppDrawer launches apps and adds them
 * on a long press, and a package broadcast clears the cached lists.
 */
package mohammad.adib.sidebar.lite;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wei.mark.standout.StandOutWindow;

@RunWith(RobolectricTestRunner.class)
public class SelectorTest {
	private final Host host = new Host();

	/** Waits for the window's loader thread, then returns its list. */
	private ListView list(Class<?> cls) throws InterruptedException {
		// Lets 300 ms of real time pass before Host runs the looper, so whatever the loader posted
		// gets applied.
		Thread.sleep(300);
		host.run();
		return (ListView) host.window(cls, StandOutWindow.DEFAULT_ID).findViewById(R.id.list);
	}

	private static String label(ListView list, int position) {
		Object item = list.getItemAtPosition(position);
		// Installed apps carry their label in nonLocalizedLabel, which Host.install sets.
		return item instanceof ActivityInfo ? ((ActivityInfo) item).nonLocalizedLabel.toString() : ((SidebarWidget) item).loadLabel();
	}

	private ListView openSelector(LinearLayout ll) throws InterruptedException {
		TextView add = (TextView) ll.getChildAt(ll.getChildCount() - 1);
		assertEquals("Add", add.getText().toString());
		add.performClick();
		host.run();
		return list(AppSelector.class);
	}

	@Test
	public void selectorAddsAppsAndWidgetsNotYetPlaced() throws Exception {
		host.install("b.app", "bravo");
		host.install("a.app", "Alpha");
		host.install("c.app", "Charlie");
		LinearLayout ll = SidebarTest.open(host, "c.app/c.app.Main\nwidget:16\n");
		ListView apps = openSelector(ll);
		// c.app is already placed, so only Alpha and bravo remain, in label order rather than
		// install order.
		assertEquals(2, apps.getCount());
		assertEquals("Alpha", label(apps, 0));
		assertEquals("bravo", label(apps, 1));
		// Picking bravo appends its line and closes the selector; the Sidebar then holds three
		// entries plus Add.
		apps.performItemClick(apps.getAdapter().getView(1, null, apps), 1, 1);
		host.run();
		assertNull(host.window(AppSelector.class, StandOutWindow.DEFAULT_ID));
		assertEquals("c.app/c.app.Main\nwidget:16\nb.app/b.app.Main\n", host.prefs().getString("apps", ""));
		assertEquals(4, ll.getChildCount());

		ListView widgets = openSelector(ll);
		assertEquals(1, widgets.getCount());
		host.window(AppSelector.class, StandOutWindow.DEFAULT_ID).findViewById(R.id.widgetsButton).performClick();
		host.run();
		// The widgets button refills the same ListView, so the reference taken earlier still
		// applies.
		assertEquals(13, widgets.getCount());
		assertEquals("App Drawer", label(widgets, 0));
		widgets.performItemClick(null, 0, 0);
		host.run();
		// Picking App Drawer stores widget:15, the entry the drawer test places directly.
		assertTrue(host.prefs().getString("apps", "").endsWith("widget:15\n"));
		assertEquals(5, ll.getChildCount());
	}

	@Test
	public void selectorLongPressOpensAppDetails() throws Exception {
		host.install("a.app", "Alpha");
		ListView apps = openSelector(SidebarTest.open(host, ""));
		// The details intent has no component, so Host keeps it in outside; the Sidebar closes
		// too.
		apps.getOnItemLongClickListener().onItemLongClick(apps, null, 0, 0);
		host.run();
		Intent details = host.outside.get(0);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals(Uri.parse("package:a.app"), details.getData());
		assertNull(host.window(Sidebar.class, 1));
	}

	@Test
	public void drawerLaunchesAndAddsApps() throws Exception {
		host.install("b.app", "Bravo");
		host.install("a.app", "Alpha");
		SidebarTest.open(host, "widget:15\n").getChildAt(0).performClick();
		host.run();
		ListView apps = list(AppDrawer.class);
		assertEquals(3, apps.getCount());
		assertEquals("Bravo", label(apps, 1));
		// The long press on Bravo sends it to the Sidebar, which appends it and reloads to two
		// entries plus Add.
		apps.getOnItemLongClickListener().onItemLongClick(apps, null, 1, 1);
		host.run();
		assertEquals("widget:15\nb.app/b.app.Main\n", host.prefs().getString("apps", ""));
		LinearLayout ll = (LinearLayout) host.window(Sidebar.class, 1).findViewById(R.id.ll);
		assertEquals(3, ll.getChildCount());

		ll.getChildAt(0).performClick();
		host.run();
		apps = list(AppDrawer.class);
		// A tap on Alpha launches it outside the app and closes both windows.
		apps.performItemClick(null, 0, 0);
		host.run();
		assertEquals("a.app.Main", host.outside.get(0).getComponent().getClassName());
		assertNull(host.window(Sidebar.class, 1));
		assertNull(host.window(AppDrawer.class, StandOutWindow.DEFAULT_ID));
	}

	@Test
	public void packageChangeLoadsListsAfresh() throws Exception {
		host.install("a.app", "Alpha");
		LinearLayout ll = SidebarTest.open(host, "");
		openSelector(ll);
		host.window(AppSelector.class, StandOutWindow.DEFAULT_ID)
				.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, 300, 50, 0));
		host.install("d.app", "Delta");
		host.broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:d.app")));
		host.run();
		// The added package clears both caches, so reopening the selector lists Alpha and Delta.
		assertNull(Sidebar.pkgs_cached);
		assertTrue(AppDrawer.apps_cached.isEmpty());
		assertEquals(2, openSelector(ll).getCount());
	}
}
