package mohammad.adib.sidebar.lite;

/**
 * Types are plain ints stored in the public field type; loadLabel and loadIcon each switch on the
 * literal values, so renumbering a constant means editing both switches.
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
	
	
	public int type = 0;
	
	public SidebarWidget(int type){
		this.type = type;
	}
	
	/**
	 * Toggles (1 to 8) get the "Toggle " prefix and every other type replaces the text. An unknown
	 * type returns just "Toggle ".
	 */
	public String loadLabel(){
		String text = "Toggle ";
		switch (type) {
		case 2:
			text += "Mobile Data";
			break;
		case 3:
			text += "Bluetooth";
			break;
		case 4:
			text += "GPS";
			break;
		case 5:
			text += "Sound";
			break;
		case 6:
			text += "Rotation";
			break;
		case 7:
			text += "Brightness";
			break;
		case 8:
			text += "Torch";
			break;
		case 9:
			text = "Running Apps";
			break;
		case 11:
			text = "Play music";
			break;
		case 12:
			text = "Pause music";
			break;
			
		case 13:
			text = "Skip last";
			break;
		case 14:
			text = "Skip next";
			break;
		case 1:
			text += "Wi-Fi";
			break;
		case 10:
			text = "Website";
			break;
		case 15:
			text = "App Drawer";
			break;
		// SHORTCUT (0) shares the HOME label.
		case 0:
		case 16:
			text = "Home";
			break;
		}
		
		return text;
	}
	
	/**
	 * Unknown types fall back to the app icon R.drawable.s.
	 */
	public int loadIcon(){
		int drawable = R.drawable.s;
		switch (type) {
		// SHORTCUT (0) shares the HOME icon.
		case 0:
		case 16:
			drawable = R.drawable.home;
			break;
		case 2:
			drawable = R.drawable.mobiledata;
			break;
		case 3:
			drawable = R.drawable.bluetooth;
			break;
		case 4:
			drawable = R.drawable.gps;
			break;
		case 5:
			drawable = R.drawable.sound;
			break;
		case 6:
			drawable = R.drawable.rotation;
			break;
		case 7:
			drawable = R.drawable.brightness;
			break;
		case 8:
			drawable = R.drawable.torch;
			break;
		case 9:
			drawable = R.drawable.runningapps;
			break;
		case 1:
			drawable = R.drawable.wifi;
			break;
		case 10:
			drawable = R.drawable.web;
			break;
		case 11:
			drawable = R.drawable.play;
			break;
		case 12:
			drawable = R.drawable.pause;
			break;
			
		case 13:
			drawable = R.drawable.skip_backward;
			break;
		case 15:
			drawable = R.drawable.ic_allapps;
			break;
		case 14:
			drawable = R.drawable.skip_forward;
			break;
		}
		return drawable;
	}
	

}
