/*
 * Robolectric tests that open the Sidebar with only widget:N entries, tap them in order, and check
 * system state, toasts, intents leaving the app and windows. As traced here, 1 is Wi-Fi, 3
 * Bluetooth, 5 sound, 6 rotation and 7 brightness. 2 and 4 open data roaming and location
 * settings, and 8 is the flashlight. 11 to 14 send media play, pause, previous and next, 16 goes
 * home and 15 opens the app drawer.
 */
package mohammad.adib.sidebar.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private final Host host = new Host();
	/**
	 * Each test sets this from SidebarTest.open before calling tap, and child indexes follow entry
	 * order.
	 */
	private LinearLayout ll;

	private void tap(int index) {
		ll.getChildAt(index).performClick();
		host.run();
	}

	@Test
	public void togglesSwitchAndTellTheirNewState() {
		ll = SidebarTest.open(host, "widget:1\nwidget:3\nwidget:5\nwidget:6\n");
		WifiManager wifi = (WifiManager) host.context().getSystemService(Context.WIFI_SERVICE);
		// Each toggle starts from a known state so the toast can name the new one.
		wifi.setWifiEnabled(false);
		tap(0);
		assertTrue(wifi.isWifiEnabled());
		assertEquals("Wi-Fi on", ShadowToast.getTextOfLatestToast());

		BluetoothAdapter.getDefaultAdapter().enable();
		tap(1);
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals("Bluetooth off", ShadowToast.getTextOfLatestToast());

		AudioManager audio = (AudioManager) host.context().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		tap(2);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals("Sound off", ShadowToast.getTextOfLatestToast());

		tap(3);
		assertEquals(1, Settings.System.getInt(host.context().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
		assertEquals("Rotation on", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void brightnessStepsAutoLowMediumHigh() {
		ll = SidebarTest.open(host, "widget:7\n");
		android.content.ContentResolver resolver = host.context().getContentResolver();
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
		// Starting from auto mode at 200, taps cycle through low 10, medium 127 and high 255. The
		// fourth tap returns to auto, which leaves 255 and mode 1.
		String[] told = { "low", "medium", "high", "auto" };
		int[] brightness = { 10, 127, 255, 255 };
		for (int i = 0; i < told.length; i++) {
			tap(0);
			assertEquals("Brightness set to " + told[i], ShadowToast.getTextOfLatestToast());
			assertEquals(brightness[i], Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
		}
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
	}

	@Test
	public void actionWidgetsReachTheirTargets() throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// A back-facing camera must exist for the flashlight widget to open one.
		ShadowCamera.addCameraInfo(0, back);
		ll = SidebarTest.open(host, "widget:2\nwidget:4\nwidget:8\nwidget:11\nwidget:12\nwidget:13\nwidget:14\nwidget:16\nwidget:15\n");
		tap(0);
		tap(1);
		assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, host.outside.get(0).getAction());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, host.outside.get(1).getAction());

		tap(2);
		// cam is a private field of the running SwipeDetector, read by reflection. The first tap
		// opens it in torch mode with a preview, and the second tap releases it.
		java.lang.reflect.Field cam = SwipeDetector.class.getDeclaredField("cam");
		cam.setAccessible(true);
		Camera camera = (Camera) cam.get(host.services.get(SwipeDetector.class.getName()).get());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
		tap(2);
		assertTrue(shadowOf(camera).isReleased());

		for (int i = 3; i <= 6; i++)
			tap(i);
		int[] keys = { KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_NEXT };
		java.util.List<KeyEvent> sent = shadowOf((AudioManager) host.context().getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents();
		// Each media tap dispatches two key events, so the first event of tap i sits at 2 * i.
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], sent.get(2 * i).getKeyCode());

		tap(7);
		// The flashlight and media taps add no outside intent, so the home intent is the third, at
		// index 2.
		assertTrue(host.outside.get(2).hasCategory(Intent.CATEGORY_HOME));
		tap(8);
		assertNotNull(host.window(AppDrawer.class, 0));
	}
}
