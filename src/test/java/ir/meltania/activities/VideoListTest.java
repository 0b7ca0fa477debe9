/*
 * Runs the VIRA screen end to end on one prepared database. Two games are stored with
 * DatabaseHelper.insertVideo, the screen is built, and its DynamicListView rows are checked. The
 * test then covers the first-visit delete guide, sharing, playing and swipe dismissal in that
 * order on the same rows. Finally a second launch checks that the guide is not shown again. Each
 * step relies on the rows and dialogs left by the steps before it.
 */
package ir.meltania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import ir.meltania.R;
import ir.meltania.cards.DatabaseHelper;
import ir.meltania.objects.Card;
import ir.meltania.objects.ContentPack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The saved videos screen VIRA.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * Looks up a view inside the laid-out row at a list position; positions count from the first
     * visible child, which is the first row because the list is never scrolled.
     */
    private static View row(ListView list, int position, int id) {
        return list.getChildAt(position).findViewById(id);
    }

    @Test
    public void savedGamesAreListedSharedPlayedAndDismissedWithTheirFiles() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // The movies folder may not exist in a fresh sandbox; the result of mkdirs is not checked.
        dir.mkdirs();
        // Stored as REA.saveResult stores a game. Thumbnails and the shared video stay absent (see
        // ResultTest); the dismissed game's video exists and, as a round in the host, it has no frame.
        File kept = new File(dir, "round_1.mp4");
        File dismissed = new File(dir, "round_2.mp4");
        // Only the dismissed game's video is created, as an empty file, so its disappearance after
        // the swipe shows that the file was deleted.
        new FileOutputStream(dismissed).close();
        DatabaseHelper db = new DatabaseHelper(context);
        db.insertVideo("7", "Animals", kept.getPath(), new ArrayList<>(Arrays.asList(dir + "/round_1_1.jpg")),
                new ArrayList<>(Arrays.asList(new Card("dog", 0, 1200, 1))));
        // Inserted second, so it is the newer game and is expected at row 0.
        db.insertVideo("8", "Movies", dismissed.getPath(), new ArrayList<String>(), new ArrayList<Card>());

        VIRA screen = Robolectric.buildActivity(VIRA.class).setup().get();
        // Lets the list lay out its rows also when the Choreographer is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DynamicListView list = screen.findViewById(R.id.activity_video_recorded_list_view);
        // Newest first: Movies (pack 8) at row 0, then Animals (pack 7) at row 1.
        assertEquals(2, list.getChildCount());
        assertEquals("Movies", ((TextView) row(list, 0, R.id.item_video_group)).getText().toString());
        assertEquals("Animals", ((TextView) row(list, 1, R.id.item_video_group)).getText().toString());
        // The date text is kept so the share text can be checked against it.
        String date = ((TextView) row(list, 1, R.id.item_video_time)).getText().toString();
        assertFalse(date.isEmpty());

        // The delete guide shows over the first visit only, once its button is pressed.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.guide_ok_button).performClick();
        assertFalse(guide.isShowing());

        row(list, 1, R.id.item_video_share).performClick();
        // Sharing goes through a chooser, so the SEND intent is the EXTRA_INTENT parcelable of the
        // intent that was started.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(date));

        row(list, 1, R.id.item_video_play).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VIA.class.getName(), play.getComponent().getClassName());
        // Playing passes the kept game's video path and its cards under the extras VIA reads; the
        // dog card comes back from the database with its timestamp of 1200.
        assertEquals(kept.getPath(), play.getStringExtra("v81wrkskn0"));
        Card played = (Card) play.getParcelableArrayListExtra("gw1zji5kr5").get(0);
        assertEquals("dog", played.answer);
        assertEquals(1200, played.timestamp);

        // A swipe leaves an undo row for 3 s, then the game goes with its video.
        list.fling(0);
        for (int i = 0; i < 200 && dismissed.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(dismissed.exists());
        // Only Animals remains, in both the database and the list adapter.
        ArrayList<ContentPack> videos = db.getVideos();
        assertEquals(1, videos.size());
        assertEquals("Animals", videos.get(0).title);
        assertEquals(1, list.getAdapter().getCount());

        Robolectric.buildActivity(VIRA.class).setup();
        // The shown-dialog count stays at the single guide from the first visit, so the second
        // launch showed no guide.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
