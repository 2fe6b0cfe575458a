// Stand-in for the StandOut floating-window library (wei.mark.standout), written for this app.
package wei.mark.standout.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;
import wei.mark.standout.Utils;
import wei.mark.standout.constants.StandOutFlags;

/**
 * The frame that holds one floating window's views. Touches that its views leave go to the
 * service's onTouchHandleMove (with FLAG_BODY_MOVE_ENABLE) and onTouchBody; keys go to onKeyEvent.
 */
public class Window extends FrameLayout {
	public static class TouchInfo {
		public int firstX, firstY, lastX, lastY;
		public boolean moving;
	}

	public final int id;
	public int flags;
	public final TouchInfo touchInfo = new TouchInfo();
	private final StandOutWindow service;

	public Window(StandOutWindow service, int id) {
		super(service);
		this.service = service;
		this.id = id;
		flags = service.getFlags(id);
	}

	@Override
	public StandOutLayoutParams getLayoutParams() {
		return (StandOutLayoutParams) super.getLayoutParams();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = Utils.isSet(flags, StandOutFlags.FLAG_BODY_MOVE_ENABLE)
				&& service.onTouchHandleMove(id, this, this, event);
		return service.onTouchBody(id, this, this, event) || consumed;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return service.onKeyEvent(id, this, event) || super.dispatchKeyEvent(event);
	}

	public Editor edit() {
		return new Editor();
	}

	public class Editor {
		public Editor setPosition(int x, int y) {
			getLayoutParams().x = x;
			getLayoutParams().y = y;
			return this;
		}

		/** Puts the window's current params, size included, on screen. */
		public void commit() {
			service.updateViewLayout(id, getLayoutParams());
		}
	}
}
