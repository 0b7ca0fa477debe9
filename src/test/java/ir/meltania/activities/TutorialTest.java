/*
 * Drives the tutorial flow through Robolectric. Launching MAA yields a splash intent, and
 * afterSplash runs SPA for 2000 ms of main-looper time and returns whatever the splash started. In
 * the first-run case the test then builds VITA and feeds its VideoView listeners a prepared
 * MediaPlayer by hand. The later-run case marks the first run done beforehand, so the splash
 * starts nothing, and reaches VITA through the dashboard footer that footerView finds. Both tests
 * depend on the first-run state that CardLoader keeps for the application.
 */
package ir.meltania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import ir.meltania.R;
import ir.meltania.TestUtil;
import ir.meltania.cards.CardLoader;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * Job 8, tutorial: the first run's splash opens VITA, which plays the pinned clip and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * Application context whose first-run flag CardLoader reads and writes in both tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunSplashOpensTutorialThatPlaysPinnedClipAndClosesAtItsEnd() throws Exception {
        MAA maa = Robolectric.buildActivity(MAA.class).setup().get();
        // The first activity MAA starts is taken as the splash; afterSplash asserts that it
        // targets SPA.
        Intent splashIntent = shadowOf(maa).getNextStartedActivity();
        // Let the seeding end, so its task does not outlive the test.
        assertTrue(TestUtil.idleUntil(() -> !CardLoader.isFirstRun(app)));

        // A non-null result means the splash went on to VITA, since afterSplash has already
        // checked the class name.
        Intent tutorial = afterSplash(splashIntent);
        assertNotNull(tutorial);
        VITA vita = Robolectric.buildActivity(VITA.class, tutorial).setup().get();
        VideoView videoView = vita.findViewById(R.id.activity_video_view);
        ShadowVideoView video = shadowOf(videoView);
        // The clip is named by its generated raw resource id, and the next assertion ties that id
        // to the entry named tutorial, so if the id changes, both lines must change together.
        assertEquals("android.resource://ir.meltania/2131099668", video.getVideoURIString());
        assertEquals("tutorial", app.getResources().getResourceEntryName(2131099668));

        Uri clip = Uri.parse(video.getVideoURIString());
        // ShadowMediaPlayer only prepares data sources it has MediaInfo for; registering a 3000 ms
        // clip with a zero preparation delay lets prepare() return at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(app, clip);
        player.prepare();
        // The shadow VideoView never prepares by itself, so the listener VITA registered is called
        // directly with the prepared player; afterwards the view must be in START state and the
        // player playing.
        video.getOnPreparedListener().onPrepared(player);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(player.isPlaying());

        // Calling the completion listener marks the clip's end, and VITA must finish in response.
        video.getOnCompletionListener().onCompletion(player);
        assertTrue(vita.isFinishing());
    }

    @Test
    public void laterRunSplashOnlyClosesAndFooterFilmOpensTutorialWhoseCloseButtonLeaves() {
        // Marking the first run done before MAA starts makes the splash close without starting
        // VITA, so afterSplash returns null.
        CardLoader.markFirstRunDone(app);
        MAA maa = Robolectric.buildActivity(MAA.class).setup().get();
        Intent splashIntent = shadowOf(maa).getNextStartedActivity();
        assertNull(afterSplash(splashIntent));

        // The footer film button is the second route into VITA.
        footerView(maa, R.id.activity_main_footer_movie).performClick();
        Intent intent = shadowOf(maa).getNextStartedActivity();
        assertEquals(VITA.class.getName(), intent.getComponent().getClassName());
        VITA vita = Robolectric.buildActivity(VITA.class, intent).setup().get();
        vita.findViewById(R.id.activity_video_close_button).performClick();
        assertTrue(vita.isFinishing());
    }

    /** Shows the splash for its delay; returns the tutorial intent it started (or null) once it closed. */
    private static Intent afterSplash(Intent splashIntent) {
        assertEquals(SPA.class.getName(), splashIntent.getComponent().getClassName());
        // The splash is built from the intent MAA actually started, so any extras it carries reach
        // SPA.
        SPA splash = Robolectric.buildActivity(SPA.class, splashIntent).setup().get();
        // Advances the paused main looper by 2000 ms so the splash's delayed work runs; the splash
        // must be finishing within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // A null intent is the later-run outcome; only an activity that was actually started is
        // checked to be VITA.
        if (next != null) {
            assertEquals(VITA.class.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    /** The view with the given id in the dashboard's footer row (also used by the about, settings and analytics tests). */
    static View footerView(MAA maa, int id) {
        GridView grid = maa.findViewById(R.id.activity_main_gridview);
        // Scans the laid-out grid children from the last one back, because the footer row is
        // expected at the end; the first child with a visible footer layout wins.
        for (int i = grid.getChildCount() - 1; i >= 0; i--) {
            View footer = grid.getChildAt(i).findViewById(R.id.item_footer_main_layout);
            if (footer != null && footer.getVisibility() == View.VISIBLE) {
                // The id is looked up inside that footer only, so an id the footer lacks comes
                // back as null rather than an error.
                return footer.findViewById(id);
            }
        }
        // Reached when no laid-out child has a visible footer, for example when the footer row is
        // scrolled out of view.
        throw new AssertionError("no footer on the dashboard");
    }
}
