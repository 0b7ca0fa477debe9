/*
 * Plays a recorded game video and shows the answer of the card nearest the playback position,
 * refreshed by a PeriodicUpdater that starts 100 ms after creation when cards were passed.
 */
package ir.meltania.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import ir.meltania.R;
import ir.meltania.cards.AnalyticsTracker;
import ir.meltania.objects.Card;
import ir.meltania.widgets.PersianTextView;

import java.util.ArrayList;

public class VIA extends Activity {

	VideoView videoView;
	private PersianTextView cardContentText;
	private ArrayList cards;

	/**
	 * Picks the first card whose one-second window ends after the position, or the last card if
	 * none does. Inside that window the text is green for type 1 and red otherwise; outside it,
	 * white. Example: timestamps 0 and 3000 at position 3500 pick the second card, coloured; at
	 * 5000 no card qualifies, so the last card shows in white. cards must be non-empty.
	 */
	final void updateCardText() {
		int currentVideoPosition = videoView.getCurrentPosition();
		Card selectedCard = (Card) cards.get(cards.size() - 1);

		for (Object aCard : cards) {
			Card card = (Card) aCard;

			if (card.timestamp + 1000L > currentVideoPosition) {
				selectedCard = card;
				break;
			}
		}
		if (currentVideoPosition < selectedCard.timestamp
				|| currentVideoPosition >= selectedCard.timestamp + 1000L) {
			cardContentText.setTextColor(0xffffffff);
		} else {
			if (selectedCard.type == 1) {
				cardContentText.setTextColor(0xff2ecc71);
			} else {
				cardContentText.setTextColor(0xffe74c3c);
			}
		}
		cardContentText.setText(selectedCard.answer);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		AnalyticsTracker.trackScreen(getApplicationContext(), "Video");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		videoView = (VideoView) findViewById(R.id.activity_video_view);
		cardContentText = (PersianTextView) findViewById(R.id.activity_video_card_content);

		cards = getIntent().getParcelableArrayListExtra("gw1zji5kr5");

		String videoPath = getIntent().getExtras().getString("v81wrkskn0");
		if (videoPath != null) {
			videoView.setVideoPath(videoPath);

			videoView.setMediaController(new MediaController(this));
			videoView.requestFocus();

			videoView.setOnPreparedListener(new VideoPlaybackListener(this));

			if (cards != null) {
				final Handler uiHandler = new Handler();

				uiHandler.postDelayed(new PeriodicUpdater(this, uiHandler), 100);
			}
		}
	}
}
