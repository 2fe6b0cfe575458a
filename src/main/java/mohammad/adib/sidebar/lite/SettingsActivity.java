/*
 * Settings screen that loads the default shared preferences into its check boxes, seek bars,
 * spinners and buttons, and writes each user change straight back. onCreate brings up the swipe
 * detector window, closes any Sidebar and AppSelector windows, sends the detector SHOW_CODE, then
 * binds the widgets through reset and sends SHOW_CODE again through refresh. The static running
 * flag is true from onCreate until onDestroy. onPause finishes the activity, so leaving the screen
 * always reaches onDestroy, which sends HIDE_CODE unless the quit toggle has already closed the
 * detector.
 */
package mohammad.adib.sidebar.lite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import wei.mark.standout.StandOutWindow;

/**
 * This class is used to show the settings activity and create all the 
 * clickable elements and especially the seekbars with their respective listeners.
 */
public class SettingsActivity extends Activity {

	/**
	 * Static, so other classes can tell whether this screen is open without holding a reference to
	 * it.
	 */
	public static boolean running = false;
	/**
	 * Set when the quit toggle is turned off; onDestroy then skips HIDE_CODE to the closed
	 * detector.
	 */
	private boolean quitFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Raised before anything else, so it already reads true while the windows below are shown
		// and closed.
		running = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		//set the base window up
		getWindow().setFormat(PixelFormat.RGBA_8888);

		//show the swipe watching window
		StandOutWindow.show(SettingsActivity.this, SwipeDetector.class,
				StandOutWindow.DEFAULT_ID);

		//get rid of all the sidebars that are there
		StandOutWindow.closeAll(this, Sidebar.class);
		// Closes every open Sidebar and AppSelector window, whatever its id, so none stay on
		// screen behind the settings.
		StandOutWindow.closeAll(this, AppSelector.class);

		//notify the swipe detector
		StandOutWindow.sendData(SettingsActivity.this,
				SwipeDetector.class, StandOutWindow.DEFAULT_ID, SwipeDetector.SHOW_CODE,
				new Bundle(), SwipeDetector.class, StandOutWindow.DEFAULT_ID);
		SwipeDetector.fired = true;
		// reset only posts its work, so the widgets are bound after onCreate returns; refresh runs
		// at once and sends a second SHOW_CODE identical to the one above.
		reset();
		refresh();
	}

	public void reset() {

		//handler used to instantiate elements
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				final SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(SettingsActivity.this);

				// One editor serves every listener below; each put is committed at once, so a
				// change is saved before the next one is made.
				final SharedPreferences.Editor editor = prefs.edit();

				// Defaults used when a key was never saved: sidebar width 64, edge width 16,
				// animation value 500.
				int s_width = prefs.getInt("s_width", 64);
				int e_width = prefs.getInt("e_width", 16);

				int animations = prefs.getInt("animationSpeed", 500);

				boolean boot = prefs.getBoolean("boot", true);
				boolean lock = prefs.getBoolean("lock", false);
				boolean vibrate = prefs.getBoolean("vibrate", true);
				boolean fancyAnims = prefs.getBoolean("fancyAnims", false);
				boolean runningApps = prefs.getBoolean("runningApps", true);
				boolean indicators = prefs.getBoolean("indicators", true);
				boolean notification = prefs.getBoolean("notification", true);

				CheckBox bootCB = (CheckBox) findViewById(R.id.bootCB);
				CheckBox lockCB = (CheckBox) findViewById(R.id.lockItemsCB);
				CheckBox notificationCB = (CheckBox) findViewById(R.id.notificationCB);
				CheckBox runningAppsCB = (CheckBox) findViewById(R.id.runningAppsCB);
				CheckBox indicatorsCB = (CheckBox) findViewById(R.id.indicatorsCB);
				CheckBox fancyAnimCB = (CheckBox) findViewById(R.id.fancyAnimCB);
				CheckBox vibrateCB = (CheckBox) findViewById(R.id.vibrateCB);

				bootCB.setChecked(boot);
				lockCB.setChecked(lock);
				notificationCB.setChecked(notification);
				vibrateCB.setChecked(vibrate);
				fancyAnimCB.setChecked(fancyAnims);
				indicatorsCB.setChecked(indicators);
				// These controls still show their saved values but cannot be changed by the user.
				notificationCB.setEnabled(false);
				fancyAnimCB.setEnabled(false);
				vibrateCB.setEnabled(false);
				runningAppsCB.setEnabled(false);
				runningAppsCB.setChecked(runningApps);
				lockCB.setEnabled(false);

				bootCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						editor.putBoolean("boot", isChecked).commit();
					}
				});
				indicatorsCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						editor.putBoolean("indicators", isChecked).commit();
					}
				});

				SeekBar animationSB = (SeekBar) findViewById(R.id.animationSB);
				SeekBar s_widthSB = (SeekBar) findViewById(R.id.s_widthSB);
				SeekBar sensitivitySB = (SeekBar) findViewById(R.id.sensitivitySB);

				// The bar starts at 30, so the default 64 shows as progress 34, and a move to 10
				// stores 40; the listener is attached after setProgress, so setting the start
				// value writes nothing back.
				s_widthSB.setProgress(s_width - 30);
				s_widthSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						editor.putInt("s_width", progress + 30).commit();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});

				// Inverted mapping: the stored 500 shows as 500, and a move to 900 stores 100, so
				// a higher progress saves a smaller value.
				animationSB.setProgress(-animations + 1000);
				animationSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						editor.putInt("animationSpeed", 1000 - progress).commit();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});

				// Stored as progress + 1 so it never drops below 1; the default 16 shows as 15.
				// Each change also resends SHOW_CODE to the detector.
				sensitivitySB.setProgress(e_width - 1);
				sensitivitySB
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								editor.putInt("e_width", progress + 1).commit();
								refresh();
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}
						});

				// Disabled, so the animation style cannot be picked here.
				Spinner fancyAnimSpinner = (Spinner) findViewById(R.id.animSpinner);

				fancyAnimSpinner.setEnabled(false);

				Spinner e_pos = (Spinner) findViewById(R.id.s_side);

				// Android usually reports the starting selection once when the spinner is laid
				// out; position 0 is ignored, so that call does nothing.
				e_pos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Any other choice closes settings and opens AdActivity with the upgrade
						// text set just before it starts.
						if (position != 0) {
							finish();
							AdActivity.text = "Upgrade to Sidebar Pro to position the sidebar on the right!";
							Intent i = new Intent(SettingsActivity.this,
									AdActivity.class);
							startActivity(i);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

				// With neither key saved this gives Color.argb(100, 40, 40, 40): dark grey at an
				// alpha of 100 out of 255.
				int color = prefs.getInt("color",
						Color.rgb(40, 40, 40));
				int s_opacity = prefs.getInt("s_opacity", 100);
				color = Color.argb(s_opacity, Color.red(color),
						Color.green(color), Color.blue(color));

				// The button never opens a picker; a click closes settings and shows the upgrade
				// message.
				findViewById(R.id.colorButton).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
								AdActivity.text = "Upgrade to Sidebar Pro for setting custom colors!";
								Intent i = new Intent(SettingsActivity.this,
										AdActivity.class);
								startActivity(i);
							}
						});
				// The button background previews the stored color with the stored opacity as its
				// alpha.
				findViewById(R.id.colorButton).setBackgroundColor(color);

				// On shows the detector, resends SHOW_CODE and clears quitFlag. Off closes every
				// detector window and sets quitFlag.
				ToggleButton tb = (ToggleButton) findViewById(R.id.quitTB);
				tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							StandOutWindow.show(SettingsActivity.this,
									SwipeDetector.class,
									StandOutWindow.DEFAULT_ID);
							StandOutWindow.sendData(SettingsActivity.this,
									SwipeDetector.class,
									StandOutWindow.DEFAULT_ID, SwipeDetector.SHOW_CODE,
									new Bundle(), SwipeDetector.class,
									StandOutWindow.DEFAULT_ID);
							quitFlag = false;
						} else {
							StandOutWindow.closeAll(SettingsActivity.this,
									SwipeDetector.class);
							quitFlag = true;
						}

					}
				});
			}
		});
	}

	private static final String SCHEME = "package";

	/**
	 * Opens the system details page for the given package; the data URI is built as "package:"
	 * followed by the name.
	 */
	@SuppressLint("InlinedApi")
	public void showInstalledAppDetails(String packageName) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts(SCHEME, packageName, null);
		intent.setData(uri);
		startActivity(intent);
	}

	/**
	 * Same SHOW_CODE with an empty bundle that onCreate sends to the detector at DEFAULT_ID.
	 */
	public void refresh() {
		StandOutWindow.sendData(SettingsActivity.this,
				SwipeDetector.class, StandOutWindow.DEFAULT_ID, SwipeDetector.SHOW_CODE,
				new Bundle(), SwipeDetector.class, StandOutWindow.DEFAULT_ID);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing here means the screen never waits in the background, and leaving it always
		// runs onDestroy.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cleared first, so running is already false while the rest of teardown happens.
		running = false;
		super.onDestroy();
		// HIDE_CODE is skipped when the toggle closed the detector, so nothing is sent to a window
		// that is gone.
		if (!quitFlag)
			StandOutWindow.sendData(SettingsActivity.this,
					SwipeDetector.class, StandOutWindow.DEFAULT_ID, SwipeDetector.HIDE_CODE,
					new Bundle(), SwipeDetector.class, StandOutWindow.DEFAULT_ID);

	}

}
