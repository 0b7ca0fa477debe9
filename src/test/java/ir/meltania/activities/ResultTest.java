/*
 * Robolectric tests of REA, opened with the intent extras a finished round sends: three cards, one
 * capture path and a video path or none. The first test lets the word list fill on the looper
 * clock, then checks save, share and the video player handoff. The second closes the activity
 * through its lifecycle and checks when the video file and its saved ContentPack row survive,
 * including the auto-save setting. Each saved row is read back through a fresh DatabaseHelper.
 */
package ir.meltania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.meltania.R;
import ir.meltania.cards.DatabaseHelper;
import ir.meltania.cards.SettingsDialog;
import ir.meltania.objects.Card;
import ir.meltania.objects.ContentPack;
import ir.meltania.utilities.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The results screen REA as a finished round opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Videos and captures live in the app's external Movies folder.
     */
    private final File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
    // Never written: an ImageView opening a real file closes a descriptor, which this JVM refuses
    // without --add-opens java.base/java.io.
    private final String capture = new File(dir, "round_1_1.jpg").getPath();

    /** Opens REA with the extras GameActivity.openResults sends. */
    private ActivityController<REA> open(String videoPath) {
        // dog and owl carry 1 as last argument and cat -1; the header count checked later expects
        // 2.
        ArrayList<Card> cards = new ArrayList<>();
        cards.add(new Card("dog", 0, 1200, 1));
        cards.add(new Card("cat", 0, 2500, -1));
        cards.add(new Card("owl", 1, 4100, 1));
        ArrayList<String> captures = new ArrayList<>();
        captures.add(capture);
        // The extra keys must match the ones REA reads; a null videoPath is sent for a round
        // without a recording.
        Intent intent = new Intent(context, REA.class).putExtra("waw67p5rbw", "7")
                .putExtra("9kkgz7g1wi", "Animals").putExtra("nflus2yz0x", videoPath)
                .putParcelableArrayListExtra("udvy6jajtw", cards).putStringArrayListExtra("qojzr1p1ks", captures);
        // setup() runs create, start and resume, so the first word timer is already posted.
        return Robolectric.buildActivity(REA.class, intent).setup();
    }

    private ArrayList<ContentPack> videos() {
        return new DatabaseHelper(context).getVideos();
    }

    @Test
    public void resultsListWordsCountCorrectSaveShareAndOpenVideo() {
        // A missing file: for an existing one, Robolectric's media provider refuses the _data
        // insert getVideoContentUri makes for the share stream.
        String path = new File(dir, "round_9.mp4").getPath();
        REA result = open(path).get();
        LinearLayout words = result.findViewById(R.id.activity_result_main_layout);
        // One word every 500 ms, the newest on top.
        for (int i = 1; i <= 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(i, words.getChildCount());
        }
        // owl was sent last, so it ends up at the top; row 1 is cat, and the two colors differ by
        // the card's mark.
        assertEquals("owl", ((TextView) words.getChildAt(0)).getText().toString());
        assertEquals(-14826846, ((TextView) words.getChildAt(0)).getCurrentTextColor());
        assertEquals(-1618627, ((TextView) words.getChildAt(1)).getCurrentTextColor());
        String two = AppUtils.toPersianDigits("2");
        assertEquals(two, ((TextView) result.findViewById(R.id.item_header_title)).getText().toString());

        View save = result.findViewById(R.id.activity_result_save_video);
        assertTrue(save.performClick());
        // The second click returns false, meaning no click listener ran, so the video is stored
        // only once.
        assertFalse(save.performClick());
        assertEquals(1, videos().size());
        ContentPack saved = videos().get(0);
        assertEquals("Animals", saved.title);
        assertEquals(path, saved.videoPath);
        assertEquals(capture, saved.filePaths.get(0));
        // The stored pack keeps all three cards together with the video and capture paths.
        assertEquals(3, saved.cards.size());

        result.findViewById(R.id.activity_result_share).performClick();
        // Sharing goes through a chooser, so the real send intent is the EXTRA_INTENT inside it.
        Intent send = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(two));

        result.findViewById(R.id.activity_result_show_video).performClick();
        Intent player = shadowOf(result).getNextStartedActivity();
        assertEquals(VIA.class.getName(), player.getComponent().getClassName());
        assertEquals(path, player.getStringExtra("v81wrkskn0"));
        // The player receives the cards in the order sent, so index 1 is cat.
        assertEquals("cat", ((Card) player.getParcelableArrayListExtra("gw1zji5kr5").get(1)).answer);
    }

    @Test
    public void unsavedGameIsDeletedOnLeavingSavedOrAutoSavedOneKept() throws IOException {
        File video = new File(dir, "round_1.mp4");
        // An empty file is enough; only its existence is checked.
        new FileOutputStream(video).close();
        ActivityController<REA> controller = open(video.getPath());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.activity_result_video_layout).getVisibility());
        // Leaving without saving deletes the recording and stores no row.
        controller.pause().stop().destroy();
        assertFalse(video.exists());
        assertEquals(0, videos().size());

        // Without a recording there is nothing to show or save.
        controller = open(null);
        // With no video path the whole video section is hidden.
        assertEquals(View.GONE, controller.get().findViewById(R.id.activity_result_video_layout).getVisibility());
        controller.pause().stop().destroy();

        new FileOutputStream(video).close();
        controller = open(video.getPath());
        controller.get().findViewById(R.id.activity_result_save_video).performClick();
        controller.pause().stop().destroy();
        // A manual save keeps the file after the activity is destroyed.
        assertTrue(video.exists());

        SettingsDialog.setAutoSaveVideos(context, true);
        controller = open(video.getPath());
        // With auto-save on, the save button is hidden and the row is written on opening: 1 from
        // the manual save plus 1 now.
        assertEquals(View.GONE, controller.get().findViewById(R.id.activity_result_save_video).getVisibility());
        assertEquals(2, videos().size());
        controller.pause().stop().destroy();
        assertTrue(video.exists());
    }
}
