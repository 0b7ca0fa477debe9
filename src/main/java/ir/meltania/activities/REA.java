/*
 * Result screen shown after a game. It reads the group, video path, frame images and played cards
 * from the intent, shows a count that a WordAppender task updates and, when a video exists, offers
 * preview, playback, sharing and saving. Saving stores the video through userDataStore; with the
 * auto-save setting on, this happens during onCreate and needsSave is cleared. If needsSave is
 * still true on destroy, the video files and record are deleted. onCreate reads the extras before
 * building views and the preview, since both use them.
 */
package ir.meltania.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.makeramen.RoundedImageView;

import ir.meltania.R;
import ir.meltania.cards.AnalyticsTracker;
import ir.meltania.cards.DatabaseHelper;
import ir.meltania.cards.SettingsDialog;
import ir.meltania.objects.Card;
import ir.meltania.objects.ContentPack;
import ir.meltania.utilities.AppUtils;
import ir.meltania.utilities.SoundPlayer;
import ir.meltania.widgets.PersianTextView;
import ir.meltania.widgets.TextViewWithImage;

import java.io.File;
import java.util.ArrayList;

public class REA extends Activity {

	private DatabaseHelper userDataStore;

	private String videoPath;
	private String groupRowId, groupName;
	ArrayList<String> framePaths;
	ArrayList<Card> cards;
	int animationStep = 0;
	int correctCount = 0;
	int frameIndex = 0;
	SoundPlayer soundPlayer = new SoundPlayer();
	boolean isPaused = false;
	/**
	 * True while the video is unsaved; onDestroy deletes the files as long as it stays true.
	 */
	boolean needsSave = true;

	LinearLayout rootLayout;

	PersianTextView headerTitle;

	/**
	 * Finds the MediaStore row whose DATA column equals the file's absolute path and appends its
	 * _ID to the external video base URI. With no row, it inserts one when the file exists and
	 * returns the new URI, otherwise null. The cursor is closed on every path where it is
	 * non-null.
	 */
	public static Uri getVideoContentUri(Context context, File videoFile) {
		String filePath = videoFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media._ID },
				MediaStore.Video.Media.DATA + "=? ", new String[] { filePath },
				null);

		Uri uri;
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			uri = Uri.withAppendedPath(
					Uri.parse("content://media/external/video/media"), "" + id);
		} else {
			if (videoFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Video.Media.DATA, filePath);
				uri = context.getContentResolver().insert(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				uri = null;
			}
		}
		if (cursor != null)
			cursor.close();
		return uri;
	}

	/**
	 * Keys must match those the launching screen used; a missing key yields null.
	 */
	private void readIntentExtras() {
		groupRowId = getIntent().getExtras().getString("waw67p5rbw");
		groupName = getIntent().getExtras().getString("9kkgz7g1wi");
		videoPath = getIntent().getExtras().getString("nflus2yz0x");
		framePaths = getIntent().getExtras().getStringArrayList("qojzr1p1ks");

		cards = getIntent().getParcelableArrayListExtra("udvy6jajtw");
	}

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.activity_result_main_layout);
		headerTitle = (PersianTextView) findViewById(R.id.item_header_title);

		// Shows zero, since correctCount is still 0 when the views are built.
		headerTitle.setText(AppUtils.toPersianDigits(String
				.valueOf(correctCount)));
	}

	/**
	 * Resets the counters and runs the first WordAppender step 500 ms later on the main thread.
	 */
	private void startDelayedTask() {

		animationStep = 0;
		correctCount = 0;

		final Handler uiHandler = new Handler();

		uiHandler.postDelayed(new WordAppender(this, uiHandler), 500);
	}

	private void setupVideoPreview() {
		if (videoPath != null) {
			findViewById(R.id.activity_result_video_layout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.activity_result_show_video)
					.setOnClickListener(new PlayVideoClickListener(this));

			// The slideshow starts at frameIndex, with the first change after 5 s. It is skipped
			// for a null or empty list.
			if (framePaths != null && framePaths.size() != 0) {
				final RoundedImageView playVideoImage = (RoundedImageView) findViewById(R.id.activity_result_show_video_image);

				// frameIndex is 0 here, so the first frame shows until the slideshow's first
				// change.
				playVideoImage.setImageURI(Uri.fromFile(new File(
						framePaths.get(frameIndex))));

				final Handler uiHandler = new Handler();

				uiHandler.postDelayed(
						new ImageSlideshow(this, playVideoImage, uiHandler), 5000);
			}

			findViewById(R.id.activity_result_share)
					.setOnClickListener(new ShareVideoClickListener(this));
			TextViewWithImage saveButton = ((TextViewWithImage) findViewById(R.id.activity_result_save_video));

			// With auto-save on, the video is stored at once and the button hidden; needsSave
			// false keeps onDestroy from deleting it.
			if (SettingsDialog.isAutoSaveVideos(getApplicationContext())) {
				saveButton.setVisibility(View.GONE);

				needsSave = false;
				saveResult();
			} else {
				saveButton.setVisibility(View.VISIBLE);
				needsSave = true;

				saveButton
						.setOnClickListener(new SavedVideoClickListener(this,
								saveButton));
			}
		}
	}

	/**
	 * Stores the group, video path, frames and cards as one record.
	 */
	final void saveResult() {
		userDataStore.insertVideo(groupRowId, groupName, videoPath,
				framePaths, cards);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		AnalyticsTracker.trackScreen(getApplicationContext(), "Result");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Created before setupVideoPreview, whose auto-save path calls saveResult.
		userDataStore = new DatabaseHelper(this.getApplicationContext());

		readIntentExtras();
		initViews();
		startDelayedTask();
		setupVideoPreview();
	}

	final void openVideoPlayer() {
		Intent intent = new Intent(this, VIA.class);

		intent.putExtra("v81wrkskn0", videoPath);
		intent.putParcelableArrayListExtra("gw1zji5kr5", cards);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Discards the video only when one was recorded and never saved.
		if (videoPath != null && needsSave) {
			new ContentPack(videoPath, framePaths)
					.deleteFilesAndRecord(userDataStore);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isPaused is true from onPause until the next onResume.
		isPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
	}

	/**
	 * Counts cards of type 1 in a local, separate from the correctCount field; e.g. types 1, 0, 1
	 * give 2. The stream extra is the MediaStore URI, which is null when the file is gone.
	 */
	final void shareResult() {
		int correctCount = 0;

		for (Card card : cards) {
			if (card.type == 1) {
				correctCount++;
			}
		}

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("video/*");

		File videoFile = new File(videoPath);
		sendIntent.putExtra(Intent.EXTRA_STREAM,
				getVideoContentUri(getApplicationContext(), videoFile));
		sendIntent.putExtra(
				Intent.EXTRA_TEXT,
				"ما هم #سربالا بازی کردیم - "
						+ AppUtils.toPersianDigits(String.valueOf(correctCount))
						+ " پاسخ درست");
		startActivity(Intent.createChooser(sendIntent, "به اشتراک گذاری"));
	}
}
