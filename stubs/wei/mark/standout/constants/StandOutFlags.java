// Stand-in for the StandOut floating-window library (wei.mark.standout), written for this app.
package wei.mark.standout.constants;

/**
 * Window flags, returned by StandOutWindow.getFlags(id).
 */
public class StandOutFlags {
	/** Touches on the window's body move it, through onTouchHandleMove. */
	public static final int FLAG_BODY_MOVE_ENABLE = 1;
	/** The window is kept inside the screen. */
	public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 1;
	/** The window takes no focus, so it gets no key events. */
	public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 2;
	/** The window draws no focus indicator; this stand-in draws none anyway. */
	public static final int FLAG_WINDOW_FOCUS_INDICATOR_DISABLE = 1 << 3;
}
