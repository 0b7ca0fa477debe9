/*
 * Checks that VIA plays the path given in its intent and that its overlay TextView follows the
 * video position. For each expected row the test seeks the VideoView, advances the main looper by
 * 100 ms so the periodic update runs, and then compares the card text and colour shown.
 */
package ir.meltania.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import ir.meltania.R;
import ir.meltania.objects.Card;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video player VIA and its card overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void overlayShowsTheCardOfTheVideoTimeColouredInsideItsSecond() {
        ArrayList<Card> cards = new ArrayList<>();
        cards.add(new Card("dog", 0, 0, 1));
        cards.add(new Card("cat", 0, 3000, -1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIA.class)
                .putExtra("v81wrkskn0", "/sdcard/round_1.mp4")
                .putParcelableArrayListExtra("gw1zji5kr5", cards);
        VIA player = Robolectric.buildActivity(VIA.class, intent).setup().get();
        assertEquals("/sdcard/round_1.mp4", shadowOf(player.videoView).getVideoPath());
        TextView overlay = player.findViewById(R.id.activity_video_card_content);

        // Each row is {seek ms, card index, colour}. At 500 ms, inside the second after dog's 0,
        // dog is coloured. At 2000 ms cat is already shown but in white. At 3500 ms, inside the
        // second after cat's 3000, cat is coloured. At 9000 ms, past the last card, cat stays
        // shown in white.
        int[][] expected = {
                {500, 0, 0xff2ecc71},
                {2000, 1, 0xffffffff},
                {3500, 1, 0xffe74c3c},
                {9000, 1, 0xffffffff},
        };
        for (int[] row : expected) {
            player.videoView.seekTo(row[0]);
            // The overlay follows the video every 100 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(cards.get(row[1]).answer, overlay.getText().toString());
            assertEquals(row[2], overlay.getCurrentTextColor());
        }
    }
}
