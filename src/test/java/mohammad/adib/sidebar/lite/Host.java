/*
 * Plays the Android system in Robolectric tests. Each test makes one Host, which resets the app's
 * static fields; the test then drives the app through install, launch, swipe, start and broadcast,
 * each of which ends in run. run idles the main looper, then drains the recorded service and
 * activity starts: it keeps one controller per service class, stacks activities with the newest in
 * front and tears down whatever stopped or finished. It repeats until a pass does nothing.
 */
package mohammad.adib.sidebar.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/**
 * Plays Android's part for the tests and the launcher: hands each service and activity start that
 * the app asks for to Robolectric and runs the main looper, until nothing is pending. Starts meant
 * for other apps are kept in outside.
 */
public class Host {
	/**
	 * One controller per service class name, as Android keeps one instance per service; later
	 * starts reuse it.
	 */
	public final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	/**
	 * Back stack in start order; the last element is the front.
	 */
	public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	public final List<Intent> outside = new ArrayList<>();
	/** Every service start handed on, in order. */
	public final List<Intent> started = new ArrayList<>();
	/**
	 * Grows with every start command, so each command gets a new start id.
	 */
	private int startId;

	/** A new process: the app's static state starts afresh. */
	public Host() {
		SwipeDetector.running = false;
		SwipeDetector.fired = false;
		SwipeDetector.side = 0;
		Sidebar.pkgs_cached = null;
		AppSelector.apps_cached = null;
		AppDrawer.apps_cached = new ArrayList<>();
		Tutorial.running = false;
		BootReceiver.boot_up = false;
		SettingsActivity.running = false;
	}

	public Context context() {
		return RuntimeEnvironment.getApplication();
	}

	public SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	/** Installs a launcher app labelled label, with activity pkg.Main. */
	public ComponentName install(String pkg, String label) {
		ComponentName component = new ComponentName(pkg, pkg + ".Main");
		ShadowPackageManager pm = shadowOf(context().getPackageManager());
		pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(component, filter);
		return component;
	}

	/** Starts the app as the launcher does. */
	public Host launch() {
		return start(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
	}

	/** Drags a finger inward from the strip's edge, past the threshold, and lifts it. */
	public Host swipe() {
		Window strip = window(SwipeDetector.class, StandOutWindow.DEFAULT_ID);
		int left = strip.getLayoutParams().x;
		// Right side: the finger starts 2 px inside the strip's right edge, then moves to 100 and
		// 150 px left of its left edge. Left side: 2, 100, 150.
		int[] raw = SwipeDetector.side == SwipeDetector.RIGHT ? new int[] { left + strip.getWidth() - 2, left - 100, left - 150 }
				: new int[] { 2, 100, 150 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Event i uses raw[min(i,2)], so the final UP lands where the last MOVE ended; y stays
			// at 50 and the event time is i ms.
			MotionEvent event = MotionEvent.obtain(0, i, actions[i], raw[Math.min(i, 2)], 50, 0);
			event.setLocation(raw[Math.min(i, 2)] - left, 50);
			strip.dispatchTouchEvent(event);
		}
		return run();
	}

	/** Starts an activity or service of the app, as Android would for the intent. */
	public Host start(Intent intent) {
		// Intents that resolve to one of the app's services start as services; all others go to
		// activities, with NEW_TASK because the start comes from the application context.
		if (!context().getPackageManager().queryIntentServices(intent, 0).isEmpty())
			context().startService(intent);
		else
			context().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return run();
	}

	/** Delivers a broadcast to each receiver in the manifest that its filters match. */
	public Host broadcast(Intent intent) throws ReflectiveOperationException {
		for (ResolveInfo receiver : context().getPackageManager().queryBroadcastReceivers(intent, 0))
			((BroadcastReceiver) load(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(context(), intent);
		return run();
	}

	@SuppressWarnings("unchecked")
	public Host run() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		boolean busy = true;
		while (busy) {
			// Advances the looper clock by 300 ms, so delayed posts due within that span also run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			busy = false;
			Intent intent;
			while ((intent = app.getNextStartedService()) != null) {
				busy = true;
				String name = intent.getComponent().getClassName();
				ServiceController<? extends Service> service = services.get(name);
				if (service == null) {
					service = Robolectric.buildService((Class<? extends Service>) load(name), intent).create();
					services.put(name, service);
				}
				started.add(intent);
				service.withIntent(intent).startCommand(0, ++startId);
			}
			// Iterates a copy because stopped services are removed from the map inside the loop.
			for (ServiceController<? extends Service> service : new ArrayList<>(services.values()))
				if (shadowOf(service.get()).isStoppedBySelf()) {
					busy = true;
					services.remove(service.get().getClass().getName());
					service.destroy();
				}
			while ((intent = app.getNextStartedActivity()) != null) {
				busy = true;
				// Implicit intents and intents for other packages are only recorded in outside.
				if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(context().getPackageName())) {
					outside.add(intent);
					continue;
				}
				// The old front is paused and stopped before the new activity is set up.
				if (front() != null)
					front().pause().stop();
				activities.add(Robolectric.buildActivity((Class<? extends Activity>) load(intent.getComponent().getClassName()), intent).setup());
			}
			for (ActivityController<? extends Activity> activity : new ArrayList<>(activities))
				if (activity.get().isFinishing()) {
					busy = true;
					// Only the front activity is still resumed, so only it needs a pause and a
					// stop before destroy.
					if (activity == front())
						activity.pause().stop();
					activities.remove(activity);
					activity.destroy();
				}
		}
		return this;
	}

	private static Class<?> load(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The activity in front, or null. */
	public ActivityController<? extends Activity> front() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	/** The floating windows on screen. */
	public List<Window> windows() {
		List<Window> windows = new ArrayList<>();
		ShadowWindowManagerImpl wm = Shadow.extract(context().getSystemService(Context.WINDOW_SERVICE));
		for (View view : wm.getViews())
			if (view instanceof Window)
				windows.add((Window) view);
		return windows;
	}

	/** The window of that class and id, or null. */
	public Window window(Class<?> cls, int id) {
		for (Window window : windows())
			if (window.getContext().getClass() == cls && window.id == id)
				return window;
		return null;
	}
}
