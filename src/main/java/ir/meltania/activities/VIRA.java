/*
 * Lists saved videos from VideoAdapter inside a TimedUndoAdapter, so a swipe removes a row with a
 * three-second undo and ItemDismissCallback handles the dismissal; a guide dialog shows when any
 * video exists.
 */
package ir.meltania.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import ir.meltania.R;
import ir.meltania.adapters.VideoAdapter;
import ir.meltania.cards.AnalyticsTracker;
import ir.meltania.cards.GuideDialog;

public class VIRA extends Activity {

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_recorded);

		AnalyticsTracker.trackScreen(getApplicationContext(),
				"Videos Recorded");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		DynamicListView videoListView = ((DynamicListView) findViewById(R.id.activity_video_recorded_list_view));

		VideoAdapter videoAdapter = new VideoAdapter(this);

		videoListView.setEmptyView(findViewById(R.id.activity_video_recorded_empty_view));

		com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.TimedUndoAdapter animationAdapter = new com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.TimedUndoAdapter(
				videoAdapter, this, new ItemDismissCallback(this,
						videoAdapter));
		animationAdapter.setTimeoutMs(3000L);
		animationAdapter.setAbsListView(videoListView);

		videoListView.setAdapter(animationAdapter);

		videoListView.enableSimpleSwipeUndo();

		// The guide is skipped for an empty list, where the empty view shows instead.
		if (videoAdapter.getCount() != 0) {
			GuideDialog.showGuide(this);
		}
	}
}
