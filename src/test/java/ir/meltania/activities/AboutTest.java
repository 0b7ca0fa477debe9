/*
 * Checks that the dashboard footer's about item opens AboutActivity and that its links each start
 * a view intent. Marking the first run done lets MAA start without seeding. The splash intent is
 * then taken off the queue, so the next recorded start is the one from the footer click. The test
 * builds AboutActivity from that intent, checks that its version text ends in " 1.2", and has
 * linkOf() click each link and return the address.
 */
package ir.meltania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import ir.meltania.R;
import ir.meltania.cards.CardLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 8, about: the dashboard footer's about text opens AboutActivity, which shows the version and
 * whose links open their addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void footerAboutOpensAboutWithVersionAndLinks() {
        Application app = RuntimeEnvironment.getApplication();
        CardLoader.markFirstRunDone(app);
        MAA maa = Robolectric.buildActivity(MAA.class).setup().get();
        // Intents are returned in start order, so the splash intent has to be taken first.
        shadowOf(maa).getNextStartedActivity(); // the splash

        TutorialTest.footerView(maa, R.id.activity_main_footer_about).performClick();
        Intent intent = shadowOf(maa).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

        String version = ((TextView) about.findViewById(R.id.activity_about_app_version)).getText().toString();
        assertTrue(version, version.endsWith(" 1.2"));

        assertEquals("http://app.example/", linkOf(about, R.id.activity_about_site));
        assertEquals("http://developer.example/", linkOf(about, R.id.activity_about_erfan));
        assertEquals("http://studio.example/", linkOf(about, R.id.activity_about_digiato_logo));
    }

    /**
     * Clicks one view and reads the next recorded start. If the click started nothing, that intent
     * is null and the action check throws.
     */
    private static String linkOf(AboutActivity about, int id) {
        about.findViewById(id).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
