// Stand-in for the StandOut floating-window library (wei.mark.standout), written for this app.
package wei.mark.standout;

public class Utils {
	public static boolean isSet(int flags, int flag) {
		return (flags & flag) == flag;
	}
}
