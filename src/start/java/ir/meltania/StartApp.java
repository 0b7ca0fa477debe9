/*
 * Starts MAA under Robolectric on a first run, with StubServer running for the whole run and
 * stopped in the finally block even if a step throws. The seeding AsyncTask is queued instead of
 * run, so its progress dialog can be captured while it still shows. The test then runs the queue
 * and waits for seven groups. Because Robolectric only records the intents an activity starts,
 * each next screen (SPA, then VITA if one was started) is built by hand from the recorded intent.
 * shoot() hands each activity's or dialog's decor view to write(), which lays it out, draws it and
 * saves a PNG.
 */
package ir.meltania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import ir.meltania.activities.MAA;
import ir.meltania.activities.SPA;
import ir.meltania.activities.VITA;
import ir.meltania.cards.DatabaseHelper;
import ir.meltania.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (mvn -Pstart test): launches MAA in its host, Robolectric, as a new user's
 * first start with the server stand-in running, follows the activities it starts (the splash,
 * then the tutorial) and writes a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /**
     * Relative to the working directory; mkdirs() creates it if needed, and its result is not
     * checked.
     */
    private final File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        StubServer.start();
        try {
            // The seeding task is held until its progress dialog has been shot.
            List<Runnable> tasks = new ArrayList<>();
            // Queuing the runnables keeps the seeding from starting, so the dialog found next is
            // still showing when it is drawn.
            ShadowPausedAsyncTask.overrideExecutor(tasks::add);
            MAA main = Robolectric.buildActivity(MAA.class).setup().get();
            Dialog progress = ShadowDialog.getLatestDialog();
            shoot("1-seeding", progress);
            tasks.forEach(Runnable::run);
            // idleUntil gives up after ten seconds and its result is ignored here, so a slow seed
            // still lets the run go on to shoot what is on screen.
            TestUtil.idleUntil(() -> new DatabaseHelper(main).getAllGroups().size() == 7
                    && !progress.isShowing());

            // Reading the intent also removes it, so the next read on main returns a later start.
            Intent splashIntent = shadowOf(main).getNextStartedActivity();
            Activity splash = Robolectric.buildActivity(SPA.class, splashIntent).setup().get();
            shoot("2-splash", splash);
            // Moves the looper clock 3 s ahead so that work the splash posted with a delay runs
            // now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            Intent tutorialIntent = shadowOf(splash).getNextStartedActivity();
            // Null when the splash started nothing within those 3 s; the tutorial shot is then
            // skipped.
            if (tutorialIntent != null) {
                shoot("3-tutorial", Robolectric.buildActivity(VITA.class,
                        tutorialIntent).setup().get());
            }

            // Waits in real time for background work, then moves the looper clock 1 s for delayed
            // posts it caused.
            TestUtil.idleFor(1500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shoot("4-dashboard", main);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may still be the dismissed seeding dialog, which isShowing()
            // filters out.
            if (dialog != null && dialog.isShowing()) {
                shoot("5-dashboard-dialog", dialog);
            }
        } finally {
            StubServer.stop();
        }
    }

    private void shoot(String name, Activity activity) throws Exception {
        write(name, activity.getWindow().getDecorView());
    }

    private void shoot(String name, Dialog dialog) throws Exception {
        write(name, dialog.getWindow().getDecorView());
    }

    private void write(String name, View view) throws Exception {
        // A view that was never laid out reports a width or height of 0, so a 720×1280 size is
        // used instead. The exact measure and layout then give the view that size before it is
        // drawn.
        int width = view.getWidth() > 0 ? view.getWidth() : 720;
        int height = view.getHeight() > 0 ? view.getHeight() : 1280;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        // A later run with the same name overwrites the PNG.
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written: target/screens/" + name + ".png");
    }
}
