/*
 * Clears the floating UI and then shows a full-screen promotional image. It closes every Sidebar,
 * AppSelector and AppDrawer window and tells the SwipeDetector window to hide. It then shows the
 * static text as a toast and slides the image in. Tapping the image or the text opens a store page
 * and ends the activity.
 */
package mohammad.adib.sidebar.lite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import wei.mark.standout.StandOutWindow;

public class AdActivity extends Activity {
	/**
	 * Shown as a long toast each time onCreate runs; it stays empty unless it is assigned before
	 * launch.
	 */
	public static String text = "";

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StandOutWindow.closeAll(this, Sidebar.class);
		StandOutWindow.closeAll(this, AppSelector.class);
		StandOutWindow.closeAll(this, AppDrawer.class);
		// Sends HIDE_CODE with an empty bundle to the default SwipeDetector window, naming that
		// same window as the sender.
		StandOutWindow.sendData(this, SwipeDetector.class, StandOutWindow.DEFAULT_ID, SwipeDetector.HIDE_CODE, new Bundle(), SwipeDetector.class, StandOutWindow.DEFAULT_ID);
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		setContentView(R.layout.advertise);
		ImageView iv = (ImageView) findViewById(R.id.imageView1);
		// The slide waits 500 ms, then runs for 1500 ms and slows toward its end.
		Animation slide = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		slide.setDuration(1500);
		slide.setInterpolator(new DecelerateInterpolator());
		slide.setStartOffset(500);
		iv.startAnimation(slide);
		iv.setImageDrawable(getResources().getDrawable(R.drawable.ad));
		// One listener is shared by the image and the text, so both targets behave the same.
		View.OnClickListener oc = new View.OnClickListener() {
			@Override public void onClick(View v) {
				String url = "https://play.google.com/store/apps/details?id=org.example.sidebar";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				// Finishes after handing off to the viewer, so going back does not return to this
				// screen.
				finish();
			}
		};
		iv.setOnClickListener(oc);
		findViewById(R.id.textView1).setOnClickListener(oc);
	}

	@Override protected void onPause() {
		super.onPause();
		// Ends the activity as soon as it leaves the foreground, so it only reappears when
		// launched again.
		finish();
	}
}
