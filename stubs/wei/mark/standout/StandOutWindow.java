// Stand-in for the StandOut floating-window library (wei.mark.standout), written for this app.
package wei.mark.standout;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

/**
 * A service that shows floating windows over other apps through the WindowManager. Windows are
 * driven by intents to the service (SHOW, CLOSE, CLOSE_ALL, SEND_DATA, ...), made by the static
 * calls. The first window shown puts the service in the foreground; closing the last stops it.
 */
public abstract class StandOutWindow extends Service {
	public static final int DEFAULT_ID = 0;
	public static final int ONGOING_NOTIFICATION_ID = -1;
	/** Sent data with this id goes to every window of the service. */
	public static final int DISREGARD_ID = -2;

	private final SparseArray<Window> windows = new SparseArray<Window>();

	public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(intent(context, cls, id, "SHOW"));
	}

	public static void close(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(getCloseIntent(context, cls, id));
	}

	public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
		context.startService(intent(context, cls, DEFAULT_ID, "CLOSE_ALL"));
	}

	public static void sendData(Context context, Class<? extends StandOutWindow> toCls, int toId, int requestCode,
			Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
		context.startService(intent(context, toCls, toId, "SEND_DATA").putExtra("requestCode", requestCode)
				.putExtra("wei.mark.standout.data", data).putExtra("wei.mark.standout.fromCls", fromCls)
				.putExtra("fromId", fromId));
	}

	public static Intent getCloseIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
		return intent(context, cls, id, "CLOSE");
	}

	private static Intent intent(Context context, Class<? extends StandOutWindow> cls, int id, String action) {
		return new Intent(context, cls).putExtra("id", id).setAction(action);
	}

	public abstract String getAppName();

	public abstract int getAppIcon();

	public abstract void createAndAttachView(int id, FrameLayout frame);

	public abstract StandOutLayoutParams getParams(int id, Window window);

	public int getFlags(int id) {
		return 0;
	}

	/**
	 * Returns null in this stub, so windows show with no animation; the StandOut library by
	 * default fades them in with android.R.anim.fade_in.
	 */
	public Animation getShowAnimation(int id) {
		return null;
	}

	/**
	 * Also null here, so close removes the view at once; the library by default first fades the
	 * window out with android.R.anim.fade_out.
	 */
	public Animation getCloseAnimation(int id) {
		return null;
	}

	/** Returns true to cancel the show. */
	public boolean onShow(int id, Window window) {
		return false;
	}

	/** Returns true to cancel the close. */
	public boolean onClose(int id, Window window) {
		return false;
	}

	public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
		return false;
	}

	public boolean onTouchHandleMove(int id, Window window, View view, MotionEvent event) {
		return false;
	}

	public void onMove(int id, Window window, View view, MotionEvent event) {
	}

	public boolean onKeyEvent(int id, Window window, KeyEvent event) {
		return false;
	}

	public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls,
			int fromId) {
	}

	public String getPersistentNotificationTitle(int id) {
		return getAppName();
	}

	public String getPersistentNotificationMessage(int id) {
		return "";
	}

	public Intent getPersistentNotificationIntent(int id) {
		return null;
	}

	public Notification getPersistentNotification(int id) {
		Notification.Builder builder = new Notification.Builder(this).setSmallIcon(getAppIcon())
				.setContentTitle(getPersistentNotificationTitle(id))
				.setContentText(getPersistentNotificationMessage(id));
		Intent intent = getPersistentNotificationIntent(id);
		if (intent != null)
			builder.setContentIntent(PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		return builder.build();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			int id = intent.getIntExtra("id", DEFAULT_ID);
			if (id == ONGOING_NOTIFICATION_ID)
				throw new RuntimeException("ID cannot equals StandOutWindow.ONGOING_NOTIFICATION_ID");
			else if ("SHOW".equals(action) || "RESTORE".equals(action))
				show(id);
			else if ("HIDE".equals(action))
				hide(id);
			else if ("CLOSE".equals(action))
				close(id);
			else if ("CLOSE_ALL".equals(action))
				closeAll();
			else if ("SEND_DATA".equals(action) && (isExistingId(id) || id == DISREGARD_ID)) {
				@SuppressWarnings("unchecked")
				Class<? extends StandOutWindow> fromCls = (Class<? extends StandOutWindow>) intent
						.getSerializableExtra("wei.mark.standout.fromCls");
				onReceiveData(id, intent.getIntExtra("requestCode", 0), intent.getBundleExtra("wei.mark.standout.data"),
						fromCls, intent.getIntExtra("fromId", DEFAULT_ID));
			}
		}
		return START_NOT_STICKY;
	}

	private WindowManager windowManager() {
		return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	}

	public final void show(int id) {
		Window window = windows.get(id);
		if (window != null) {
			window.setVisibility(View.VISIBLE);
			return;
		}
		window = new Window(this, id);
		createAndAttachView(id, window);
		StandOutLayoutParams params = getParams(id, window);
		window.setLayoutParams(params);
		if (onShow(id, window)) {
			stopIfEmpty();
			return;
		}
		if (windows.size() == 0)
			startForeground(getClass().hashCode() - 1, getPersistentNotification(id));
		windows.put(id, window);
		windowManager().addView(window, params);
		Animation animation = getShowAnimation(id);
		if (animation != null && window.getChildCount() > 0)
			window.getChildAt(0).startAnimation(animation);
	}

	public final void hide(int id) {
		Window window = windows.get(id);
		if (window != null)
			window.setVisibility(View.GONE);
	}

	/** The window leaves the service at once and the screen once its close animation ends. */
	public final void close(int id) {
		final Window window = windows.get(id);
		if (window == null || onClose(id, window))
			return;
		windows.remove(id);
		Animation animation = getCloseAnimation(id);
		Runnable remove = new Runnable() {
			@Override
			public void run() {
				windowManager().removeView(window);
				stopIfEmpty();
			}
		};
		if (animation != null && window.getChildCount() > 0) {
			window.getChildAt(0).startAnimation(animation);
			window.postDelayed(remove, animation.getDuration());
		} else
			remove.run();
	}

	private void stopIfEmpty() {
		if (windows.size() == 0) {
			stopForeground(true);
			stopSelf();
		}
	}

	public final void closeAll() {
		for (int i = windows.size() - 1; i >= 0; i--)
			close(windows.keyAt(i));
	}

	public final void sendData(int fromId, Class<? extends StandOutWindow> toCls, int toId, int requestCode,
			Bundle data) {
		sendData(this, toCls, toId, requestCode, data, getClass(), fromId);
	}

	public final Window getWindow(int id) {
		return windows.get(id);
	}

	public final boolean isExistingId(int id) {
		return windows.get(id) != null;
	}

	public void updateViewLayout(int id, StandOutLayoutParams params) {
		Window window = windows.get(id);
		if (window != null) {
			params.limit(window.flags);
			window.setLayoutParams(params);
			windowManager().updateViewLayout(window, params);
		}
	}

	/**
	 * The layout of a floating window: an overlay over other apps that hears touches outside it.
	 */
	public class StandOutLayoutParams extends WindowManager.LayoutParams {
		/** How far, in px, a touch must drag before it counts as a move. */
		public int threshold = 10;

		public StandOutLayoutParams(int id, int w, int h, int gravity) {
			super(w, h, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
					FLAG_NOT_TOUCH_MODAL | FLAG_WATCH_OUTSIDE_TOUCH, android.graphics.PixelFormat.TRANSLUCENT);
			this.gravity = gravity;
			if (Utils.isSet(getFlags(id), StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE))
				flags |= FLAG_NOT_FOCUSABLE;
		}

		/**
		 * minWidth and minHeight are ignored in this stub; the library keeps them on the params as
		 * the smallest size a resize may reach.
		 */
		public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos, int minWidth, int minHeight) {
			this(id, w, h, Gravity.TOP | Gravity.LEFT);
			x = xpos;
			y = ypos;
			limit(getFlags(id));
		}

		/** With FLAG_WINDOW_EDGE_LIMITS_ENABLE, keeps a window of fixed size inside the screen. */
		void limit(int windowFlags) {
			if (!Utils.isSet(windowFlags, StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE))
				return;
			android.view.Display display = windowManager().getDefaultDisplay();
			if (width > 0)
				x = Math.max(0, Math.min(x, display.getWidth() - width));
			if (height > 0)
				y = Math.max(0, Math.min(y, display.getHeight() - height));
		}
	}
}
