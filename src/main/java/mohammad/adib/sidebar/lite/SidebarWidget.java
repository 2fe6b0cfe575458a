/*
 * Maps an integer widget kind to the text and the drawable resource that represent it. Each kind
 * from SHORTCUT (0) to HOME (16) has a case in both switches, and SHORTCUT takes the same label
 * and icon as HOME.
 */
package mohammad.adib.sidebar.lite;

/**
 * Types are plain ints stored in the public field type; loadLabel and loadIcon each switch on them.
 */
public class SidebarWidget {
	public static final int SHORTCUT = 0;
	public static final int WIFI = 1;
	public static final int MOBILE_DATA = 2;
	public static final int BLUETOOTH = 3;
	public static final int GPS = 4;
	public static final int SOUND = 5;
	public static final int ROTATION = 6;
	public static final int BRIGHTNESS = 7;
	public static final int TORCH = 8;
	public static final int RUNNING_APPS = 9;
	public static final int WEB = 10;
	public static final int PLAY = 11;
	public static final int PAUSE = 12;
	public static final int SKIP_BACK = 13;
	public static final int SKIP_FOR = 14;
	public static final int ALL_APPS = 15;
	public static final int HOME = 16;
	
	
	/**
	 * Starts at 0 (SHORTCUT), but the only constructor always overwrites it, and callers may
	 * change it later because it is public.
	 */
	public int type = 0;
	
	public SidebarWidget(int type){
		this.type = type;
	}
	
	/**
	 * Toggle kinds append to the "Toggle " prefix with +=, so WIFI gives "Toggle Wi-Fi". The other
	 * kinds replace the text outright with =, so WEB gives "Website". A value outside 0..16
	 * matches no case and returns just "Toggle ".
	 */
	public String loadLabel(){
		String text = "Toggle ";
		switch (type) {
		case MOBILE_DATA:
			text += "Mobile Data";
			break;
		case BLUETOOTH:
			text += "Bluetooth";
			break;
		case GPS:
			text += "GPS";
			break;
		case SOUND:
			text += "Sound";
			break;
		case ROTATION:
			text += "Rotation";
			break;
		case BRIGHTNESS:
			text += "Brightness";
			break;
		case TORCH:
			text += "Torch";
			break;
		case RUNNING_APPS:
			text = "Running Apps";
			break;
		case PLAY:
			text = "Play music";
			break;
		case PAUSE:
			text = "Pause music";
			break;
			
		case SKIP_BACK:
			text = "Skip last";
			break;
		case SKIP_FOR:
			text = "Skip next";
			break;
		case WIFI:
			text += "Wi-Fi";
			break;
		case WEB:
			text = "Website";
			break;
		case ALL_APPS:
			text = "App Drawer";
			break;
		// SHORTCUT shares the HOME label.
		case SHORTCUT:
		case HOME:
			text = "Home";
			break;
		}
		
		return text;
	}
	
	public int loadIcon(){
		// R.drawable.s is returned only when the type matches no case, which happens for values
		// outside the declared constants.
		int drawable = R.drawable.s;
		switch (type) {
		// SHORTCUT shares the HOME icon.
		case SHORTCUT:
		case HOME:
			drawable = R.drawable.home;
			break;
		case MOBILE_DATA:
			drawable = R.drawable.mobiledata;
			break;
		case BLUETOOTH:
			drawable = R.drawable.bluetooth;
			break;
		case GPS:
			drawable = R.drawable.gps;
			break;
		case SOUND:
			drawable = R.drawable.sound;
			break;
		case ROTATION:
			drawable = R.drawable.rotation;
			break;
		case BRIGHTNESS:
			drawable = R.drawable.brightness;
			break;
		case TORCH:
			drawable = R.drawable.torch;
			break;
		case RUNNING_APPS:
			drawable = R.drawable.runningapps;
			break;
		case WIFI:
			drawable = R.drawable.wifi;
			break;
		case WEB:
			drawable = R.drawable.web;
			break;
		case PLAY:
			drawable = R.drawable.play;
			break;
		case PAUSE:
			drawable = R.drawable.pause;
			break;
			
		case SKIP_BACK:
			drawable = R.drawable.skip_backward;
			break;
		case ALL_APPS:
			drawable = R.drawable.ic_allapps;
			break;
		case SKIP_FOR:
			drawable = R.drawable.skip_forward;
			break;
		}
		return drawable;
	}
	

}
