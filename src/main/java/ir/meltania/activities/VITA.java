/*
 * Plays the bundled tutorial video, with separate listeners for when it is prepared, when it
 * completes and when the close button is pressed.
 */
package ir.meltania.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.VideoView;

import ir.meltania.R;
import ir.meltania.cards.AnalyticsTracker;

public class VITA extends Activity {

	VideoView videoView;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_tutorial);

		AnalyticsTracker.trackScreen(getApplicationContext(), "Video Tutorial");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		videoView = (VideoView) findViewById(R.id.activity_video_view);

		// An android.resource URI built from the package name and raw resource id lets VideoView
		// play a file packed in the app.
		String uriPath = "android.resource://" + getPackageName()
				+ "/" + R.raw.tutorial;

		videoView.setVideoURI(Uri.parse(uriPath));
		videoView.requestFocus();

		videoView.setOnPreparedListener(new IntroPlaybackListener(this));

		videoView.setOnCompletionListener(new MediaCompletionListener(this));

		findViewById(R.id.activity_video_close_button).setOnClickListener(
				new VideoExitClickListener(this));
	}
}
