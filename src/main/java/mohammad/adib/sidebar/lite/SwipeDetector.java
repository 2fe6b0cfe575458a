/*
 * Runs a thin floating StandOut window along one screen edge and opens the Sidebar window when a
 * finger touches that strip and drags inward past the strip's width. While SettingsActivity is
 * running, the strip can be moved and resized through handle views. Its top and height are saved
 * to default SharedPreferences as fractions of the display height, and getParams reads them back.
 * Other components drive the window by sending request codes that onReceiveData handles: refresh
 * the layout, enter or leave edit mode, toggle the camera torch, or repost the notification. The
 * static side, running and fired fields are shared between the touch listeners and callers outside
 * this class.
 */
package mohammad.adib.sidebar.lite;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.Utils;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class SwipeDetector extends StandOutWindow {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	/**
	 * Holds LEFT or RIGHT. getParams reloads it from the "side" preference each time, and the edge
	 * listeners and trigger read it to decide which edge reacts.
	 */
	public static int side = 0;
	/**
	 * True from onShow until onClose.
	 */
	public static boolean running = false;
	/**
	 * Latch that stops one swipe from showing the Sidebar more than once. trigger sets it on the
	 * first passing event and clears it on ACTION_DOWN or ACTION_UP.
	 */
	public static boolean fired;
	/**
	 * Request codes passed through sendData and compared in onReceiveData.
	 */
	public static final int REFRESH_CODE = 1;
	public static final int SHOW_CODE = 2;
	public static final int HIDE_CODE = 3;
	public static final int TORCH_CODE = 4;
	public static final int NOTIFICATION_CODE = 5;
	public static final int PACKAGE_CHANGED_CODE = 6;
	
	/**
	 * Action put on the notification's intent. onStartCommand answers it by opening
	 * SettingsActivity.
	 */
	public static final String ACTION_SETTINGS = "SETTINGS";
	/**
	 * True while in edit mode, set by SHOW_CODE and cleared by HIDE_CODE. It makes getParams widen
	 * the window to 40dp so the handles can be grabbed.
	 */
	private boolean shown = false;
	/**
	 * Kept between TORCH_CODE messages so that the second toggle can stop and release the same
	 * camera; torchOn records which toggle comes next.
	 */
	private Camera cam;
	private boolean torchOn = false;

	@Override
	public String getAppName() {
		return "Sidebar";
	}

	@Override
	public int getAppIcon() {
		return R.drawable.s;
	}

	@Override
	public void createAndAttachView(final int id, FrameLayout frame){
		// Inflates the swipe layout into the window frame, then attaches a listener to each of the
		// four child views.
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.swipe, frame, true);
		
		View holderBottom = view.findViewById(R.id.holder_bottom);
		// The handles resize the strip only while SettingsActivity is running. Otherwise they
		// consume the touch without doing anything.
		holderBottom.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (SettingsActivity.running)
					return onTouchHandleMoveBottom(id, SwipeDetector.this.getWindow(id), v, event);
				
				return true;
			}
		});
		View holderTop = view.findViewById(R.id.holder_top);
		holderTop.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (SettingsActivity.running)
					return onTouchHandleMoveTop(id, SwipeDetector.this.getWindow(id), v, event);
				return true;
			}
		});
		
		View edge1 = view.findViewById(R.id.edge1);
		// Only the edge on the configured side reacts. Returning false from the other edge leaves
		// its event unconsumed.
		edge1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (side == LEFT)
				trigger(v, event);
				
				return side == LEFT;
			}
		});
		
		View edge2 = view.findViewById(R.id.edge2);
		edge2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (side == RIGHT)
				trigger(v, event);
				
				return side == RIGHT;
			}
		});
	}
	
	/**
	 * Fires once the finger's raw X crosses inward past the strip width. On the LEFT side with a
	 * 32 px strip, X=40 passes. On the RIGHT side of a 1080 px wide display, X must be below 1048,
	 * and ACTION_OUTSIDE events never pass.
	 */
	private void trigger(View v, MotionEvent event){
		WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = mWindowManager.getDefaultDisplay().getWidth();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean pass = false;
		// The threshold is the strip's width in px: with density 2 and the default 16, 32 px.
		int e_width = pxFromDp(prefs.getInt("e_width", 16));
		if (side == LEFT)
			pass = event.getRawX() > e_width;
		else
			pass = event.getRawX() < width-e_width && event.getAction() != MotionEvent.ACTION_OUTSIDE;
		
		// Vibrates for 30 ms unless the "vibrate" preference is off, closes the tutorial if it is
		// open, and shows Sidebar window 1. Any exception from these steps is caught and ignored.
		if (pass && !fired){
			fired = true;
			try {
				if (prefs.getBoolean("vibrate", true)){
					((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
				}
				if (Tutorial.running){
					Tutorial.activity.finish();
				}
				show(SwipeDetector.this, Sidebar.class, 1);
			} catch (Exception e) {
			}
		}
		// The reset comes after the check, so each new gesture starts unlatched, including one
		// whose ACTION_DOWN already passed the check.
		if (event.getAction() == MotionEvent.ACTION_UP ||
				event.getAction() == MotionEvent.ACTION_DOWN)
			fired = false;
	}
	
    /**
     * Multiplies by the display density and truncates: 16dp at density 1.5 gives 24 px.
     */
    private int pxFromDp(final float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}
    
    /**
     * Replaces StandOut's body drag. It only acts while holder_bottom is visible, that is in edit
     * mode, and it moves the strip vertically only (params.x is never changed). It consumes every
     * event.
     */
    @Override
	public boolean onTouchHandleMove(int id, Window window, View view, MotionEvent event) {
    	if (window.findViewById(R.id.holder_bottom).getVisibility() == View.VISIBLE){
	    	StandOutLayoutParams params = window.getLayoutParams();
	    	// These totals come from touchInfo before this event updates it, so they describe the
	    	// gesture up to the previous event.
	    	int totalDeltaX = window.touchInfo.lastX - window.touchInfo.firstX;
			int totalDeltaY = window.touchInfo.lastY - window.touchInfo.firstY;
	
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// record the first touch
				window.touchInfo.lastX = (int) event.getRawX();
				window.touchInfo.lastY = (int) event.getRawY();
				window.touchInfo.firstX = window.touchInfo.lastX;
				window.touchInfo.firstY = window.touchInfo.lastY;
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = (int) event.getRawX() - window.touchInfo.lastX;
				int deltaY = (int) event.getRawY() - window.touchInfo.lastY;
	
				window.touchInfo.lastX = (int) event.getRawX();
				window.touchInfo.lastY = (int) event.getRawY();
	
				// check totalDeltaX or totalDeltaY is above the threshold
				if (window.touchInfo.moving || (Math.abs(totalDeltaX) >= params.threshold) || (Math.abs(totalDeltaY) >= params.threshold)) {
					// update moving status and send relative move
					window.touchInfo.moving = true;
					if (Utils.isSet(window.flags, StandOutFlags.FLAG_BODY_MOVE_ENABLE)) {
						if (event.getPointerCount() == 1)
							params.y += deltaY;
						window.edit().setPosition(params.x, params.y).commit();
					}
				}
	
				break;
			case MotionEvent.ACTION_UP:
				// reset moving status
				window.touchInfo.moving = false;
				// Persists the new position on release so that getParams restores it later.
				save(window);
				break;
			}
	
			// call onMove ourselves
			onMove(id, window, view, event);
    	}

		// consume event
		return true;
    }
    
	/**
	 * Drags the top edge: y follows the finger and height changes by the opposite amount, keeping
	 * the bottom fixed. For example, y=200, height=500 and deltaY=-50 give y=150 and height=550.
	 * With y=20 and deltaY=-50, y clamps to 0, and because y is 0 and the move is upward the
	 * height stays unchanged.
	 */
	public boolean onTouchHandleMoveTop(int id, Window window, View view, MotionEvent event) {
		StandOutLayoutParams params = window.getLayoutParams();
		int totalDeltaX = window.touchInfo.lastX - window.touchInfo.firstX;
		int totalDeltaY = window.touchInfo.lastY - window.touchInfo.firstY;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// record the first touch
			window.touchInfo.lastX = (int) event.getRawX();
			window.touchInfo.lastY = (int) event.getRawY();
			window.touchInfo.firstX = window.touchInfo.lastX;
			window.touchInfo.firstY = window.touchInfo.lastY;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) event.getRawX() - window.touchInfo.lastX;
			int deltaY = (int) event.getRawY() - window.touchInfo.lastY;

			window.touchInfo.lastX = (int) event.getRawX();
			window.touchInfo.lastY = (int) event.getRawY();

			// check totalDeltaX or totalDeltaY is above the threshold
			if (window.touchInfo.moving || (Math.abs(totalDeltaX) >= params.threshold) || (Math.abs(totalDeltaY) >= params.threshold)) {
				// update moving status and send relative move
				window.touchInfo.moving = true;
				if (Utils.isSet(window.flags, StandOutFlags.FLAG_BODY_MOVE_ENABLE)) {
					if (event.getPointerCount() == 1) {
						params.y += deltaY;
						params.y = Math.max(0, params.y);
						if (!(params.y == 0) || !(deltaY < 0))
							params.height -= deltaY;
						// Minimum height is 100 px. Past it, y moves back by what the height gains,
						// so the bottom edge stays.
						if (params.height < 100)
							params.y -= 100 - params.height;
						params.height = Math.max(100, params.height);
					}
					window.edit().setPosition(params.x, params.y).commit();
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			// reset moving status
			window.touchInfo.moving = false;
			save(window);
			break;
		}

		// call onMove ourselves
		onMove(id, window, view, event);

		// consume event
		return true;
	}

	/**
	 * Drags the bottom edge: only the height changes, clamped between 100 px and the display
	 * height. For example, height 500 with deltaY=+30 becomes 530.
	 */
	public boolean onTouchHandleMoveBottom(int id, Window window, View view, MotionEvent event) {
		StandOutLayoutParams params = window.getLayoutParams();
		WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int height = mWindowManager.getDefaultDisplay().getHeight();
		int totalDeltaX = window.touchInfo.lastX - window.touchInfo.firstX;
		int totalDeltaY = window.touchInfo.lastY - window.touchInfo.firstY;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// record the first touch
			window.touchInfo.lastX = (int) event.getRawX();
			window.touchInfo.lastY = (int) event.getRawY();
			window.touchInfo.firstX = window.touchInfo.lastX;
			window.touchInfo.firstY = window.touchInfo.lastY;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) event.getRawX() - window.touchInfo.lastX;
			int deltaY = (int) event.getRawY() - window.touchInfo.lastY;

			window.touchInfo.lastX = (int) event.getRawX();
			window.touchInfo.lastY = (int) event.getRawY();

			// check totalDeltaX or totalDeltaY is above the threshold
			if (window.touchInfo.moving || (Math.abs(totalDeltaX) >= params.threshold) || (Math.abs(totalDeltaY) >= params.threshold)) {
				// update moving status and send relative move
				window.touchInfo.moving = true;
				if (Utils.isSet(window.flags, StandOutFlags.FLAG_BODY_MOVE_ENABLE)) {

					if (event.getPointerCount() == 1) {
						params.height += deltaY;
						params.height = Math.min(height, Math.max(100, params.height));
					}

					window.edit().setPosition(params.x, params.y).commit();
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			// reset moving status
			window.touchInfo.moving = false;
			save(window);
			break;
		}

		// call onMove ourselves
		onMove(id, window, view, event);

		// consume event
		return true;
	}

    
    /**
     * Stores y and height as fractions of the display height so they can be rescaled to a
     * different display height. The float height forces float division: y=480 on a 1920 px display
     * saves start=0.25.
     */
    private void save(Window window){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    	float height = mWindowManager.getDefaultDisplay().getHeight();
		prefs.edit().putFloat("start", window.getLayoutParams().y/height).commit();
		prefs.edit().putFloat("height", window.getLayoutParams().height/height).commit();
    }
	
    @Override
	public StandOutLayoutParams getParams(int id, Window window) {
		WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		float height = mWindowManager.getDefaultDisplay().getHeight();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		side = prefs.getInt("side", LEFT);
		
		float start = height * prefs.getFloat("start", 0f);
		float e_height = height * prefs.getFloat("height", 0.5f);
		int e_width = pxFromDp(prefs.getInt("e_width", 16));
		return new StandOutLayoutParams(id, shown? pxFromDp(40) : e_width,
				(int)e_height,
				side == LEFT ? 0 : Integer.MAX_VALUE,
				(int)start, 100,
				100);
		
	}

	@Override
	public int getFlags(int id) {
		// Adds body moving, which the move handlers check, makes the window unfocusable, and keeps
		// it within the screen edges.
		return super.getFlags(id) | StandOutFlags.FLAG_BODY_MOVE_ENABLE | StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
	}
	
	@Override
	public String getPersistentNotificationMessage(int id) {
		return "Tap to configure";
	}

	@Override
	public Intent getPersistentNotificationIntent(int id) {
		// Sends notification taps back to this service with ACTION_SETTINGS, where onStartCommand
		// handles them.
		return new Intent(SwipeDetector.this, SwipeDetector.class).putExtra("id", id).setAction(ACTION_SETTINGS);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();

			// A missing "id" extra defaults to 0.
			int id = intent.getIntExtra("id", 0);

			if (id == ONGOING_NOTIFICATION_ID)
				throw new RuntimeException("ID cannot equals StandOutWindow.ONGOING_NOTIFICATION_ID");

			else if ("SHOW".equals(action) || "RESTORE".equals(action)) {
				show(id);

			} else if (ACTION_SETTINGS.equals(action)) {
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
				// rather than from an activity.
				Intent intentS = new Intent(this, SettingsActivity.class);
				intentS.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intentS);
			} else if ("HIDE".equals(action)) {
				hide(id);

			} else if ("CLOSE".equals(action)) {
				close(id);

			} else if ("CLOSE_ALL".equals(action)) {
				closeAll();

			} else if ("SEND_DATA".equals(action)) {
				// DISREGARD_ID addresses all windows
				if (isExistingId(id) || id == DISREGARD_ID) {
					Bundle data = intent.getBundleExtra("wei.mark.standout.data");
					int requestCode = intent.getIntExtra("requestCode", 0);
					@SuppressWarnings("unchecked")
					Class<? extends StandOutWindow> fromCls = (Class<? extends StandOutWindow>) intent.getSerializableExtra("wei.mark.standout.fromCls");
					int fromId = intent.getIntExtra("fromId", 0);
					onReceiveData(id, requestCode, data, fromCls, fromId);
				}
			}
		}

		return START_NOT_STICKY;
	}
    
    @Override
    public boolean onShow(int id, Window window) {
    	running = true;
    	// Resets the width to the plain strip width on every show. Returning false lets the show
    	// go ahead.
    	int e_width = pxFromDp(PreferenceManager.getDefaultSharedPreferences(this).getInt("e_width", 16));
    	window.getLayoutParams().width = e_width;
    	return false;
    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Sends REFRESH_CODE to window 0 of this class, so getParams recomputes the pixel size
		// from the saved fractions and the new display height.
		sendData(0, SwipeDetector.class, 0, REFRESH_CODE, new Bundle());
	}
    
    @Override
    public boolean onClose(int id, Window window) {
    	// Turns the torch off on close. Any exception is ignored, for example when cam is null
    	// because the torch was never used.
    	try {
			torchOn = false;
	    	cam.stopPreview();
			cam.release();
		} catch (Exception e) {
		}
    	running = false;
    	return false;
    }
    
    @Override
    public String getPersistentNotificationTitle(int id) {
    	return "Sidebar";
    }
    
    @SuppressLint({ "InlinedApi", "NewApi" })
	@Override
    public Notification getPersistentNotification(int id) {
			int icon = getAppIcon();
			long when = System.currentTimeMillis();
			Context c = getApplicationContext();
			String contentTitle = getPersistentNotificationTitle(id);
			String contentText = getPersistentNotificationMessage(id);
			Intent notificationIntent = getPersistentNotificationIntent(id);
			// getService delivers a tap as an intent to onStartCommand. FLAG_UPDATE_CURRENT
			// replaces the extras of any earlier PendingIntent that matches this one.
			PendingIntent contentIntent = PendingIntent.getService(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification;
			
			// Android 4.1+
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Notification.Builder mBuilder = new Notification.Builder(this)
				.setContent(new RemoteViews(getPackageName(), R.layout.notification))
				.setSmallIcon(getAppIcon())
		        .setContentTitle(contentTitle)
		        .setContentText(contentText)
		        .setPriority(Notification.PRIORITY_MIN)
		        .setContentIntent(contentIntent);
				notification = mBuilder.build();
			} else {
				// older versions
				String tickerText = String.format("%s: %s", contentTitle, contentText);
				notification = new Notification(icon, tickerText, when);
				notification.setLatestEventInfo(c, contentTitle, contentText, contentIntent);
			}
			
		    return notification;
    }
    
    @Override
    public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
    	Window window = getWindow(id);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	int e_width = pxFromDp(prefs.getInt("e_width", 16));
    	// REFRESH reapplies getParams without changing the current mode.
    	if (requestCode == REFRESH_CODE){
	    	updateViewLayout(id, getParams(id, window));
		} else if (requestCode == SHOW_CODE) {
			// Sets shown first so that getParams returns the 40dp edit width. The active edge then
			// shows a white image at the strip width that fades out and back in without end, the
			// other edge is cleared, and the handles become visible, which also enables
			// onTouchHandleMove.
			shown = true;
			Animation blink = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
			blink.setRepeatCount(Animation.INFINITE);
			blink.setRepeatMode(Animation.REVERSE);
			updateViewLayout(id, getParams(id, window));
			
			ImageView top = (ImageView) window.findViewById(R.id.holder_top);
			ImageView bottom = (ImageView) window.findViewById(R.id.holder_bottom);
			ImageView edge1 = (ImageView) window.findViewById(R.id.edge1);
			ImageView edge2 = (ImageView) window.findViewById(R.id.edge2);
			if (side == LEFT){
				top.setImageDrawable(getResources().getDrawable(R.drawable.holder_top));
				bottom.setImageDrawable(getResources().getDrawable(R.drawable.holder_bottom));
				edge1.setImageDrawable(null);
				edge1.setImageDrawable(getResources().getDrawable(R.drawable.whiteback));
				edge1.getLayoutParams().width=e_width;
				edge1.startAnimation(blink);
				edge2.setImageDrawable(null);
			} else {
				top.setImageDrawable(getResources().getDrawable(R.drawable.holder_topi));
				bottom.setImageDrawable(getResources().getDrawable(R.drawable.holder_bottomi));

				edge2.setImageDrawable(null);
				edge2.setImageDrawable(getResources().getDrawable(R.drawable.whitebacki));
				edge2.getLayoutParams().width=e_width;
				edge2.startAnimation(blink);
				edge1.setImageDrawable(null);
			}

	    	window.findViewById(R.id.holder_top).setVisibility(View.VISIBLE);
	    	window.findViewById(R.id.holder_bottom).setVisibility(View.VISIBLE);
		} else if (requestCode == HIDE_CODE){
			// Reverses SHOW_CODE: back to the strip width, both edges stop animating and are
			// cleared, and the handles are hidden, which stops onTouchHandleMove from acting.
			shown = false;
			updateViewLayout(id, getParams(id, window));
			window.findViewById(R.id.edge1).clearAnimation();
			((ImageView)window.findViewById(R.id.edge1)).setImageBitmap(null);
			window.findViewById(R.id.edge2).clearAnimation();
			((ImageView)window.findViewById(R.id.edge2)).setImageBitmap(null);
			window.findViewById(R.id.holder_bottom).setVisibility(View.GONE);
			window.findViewById(R.id.holder_top).setVisibility(View.GONE);
		} else if (requestCode == TORCH_CODE){
			try {
	        	// Opening the camera and setting the flash mode to torch with a running preview
	        	// lights it. The next toggle stops and releases that same camera.
	        	if (!torchOn){
	        		cam = Camera.open();
	        		Camera.Parameters p = cam.getParameters();
	    		    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	    		    cam.setParameters(p);
	    		    cam.startPreview();
	    		    torchOn = true;
	        	} else {
			    	cam.stopPreview();
					cam.release();
					torchOn = false;
	        	}
			} catch (Exception e) {
				// A camera that opened but could not light the torch is released, so a later
				// toggle can open it again.
				if (!torchOn && cam != null)
					cam.release();
			}
		} else if (requestCode == NOTIFICATION_CODE){
			
			// Both branches repost the notification under getClass().hashCode()-1, replacing what
			// was last posted under that id. The only difference is that when the "notification"
			// preference is off, the icon is replaced with R.drawable.nothing.
			if (!prefs.getBoolean("notification", true)){
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = getPersistentNotification(id);
				notification.icon = R.drawable.nothing;
				mNotificationManager.notify(getClass().hashCode()-1, notification);
			} else {
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = getPersistentNotification(id);
				mNotificationManager.notify(getClass().hashCode()-1, notification);
			}
		}
	}
}
