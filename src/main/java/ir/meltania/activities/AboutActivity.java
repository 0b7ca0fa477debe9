/*
 * Shows an info screen. It records a screen view, keeps the display on, and puts the app's version
 * name into the version label. It then attaches link listeners to three tappable views and plays
 * staggered entrance animations across the views. Going back plays a slide transition after the
 * default handling.
 */
package ir.meltania.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;

import ir.meltania.R;
import ir.meltania.cards.AnalyticsTracker;
import ir.meltania.utilities.AppUtils;
import ir.meltania.widgets.PersianTextView;

public class AboutActivity extends Activity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed has finished the activity, so the slide replaces the
        // default exit animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackScreen(getApplicationContext(), "About");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_about);

        PersianTextView content = (PersianTextView) findViewById(R.id.activity_about_content);
        // Without a movement method, links inside the content text would not respond to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        PersianTextView version = (PersianTextView) findViewById(R.id.activity_about_app_version);
        PersianTextView site = (PersianTextView) findViewById(R.id.activity_about_site);
        PersianTextView authorView = (PersianTextView) findViewById(R.id.activity_about_erfan);
        ImageView appLogo = (ImageView) findViewById(R.id.activity_about_app_logo);
        ImageView publisherLogo = (ImageView) findViewById(R.id.activity_about_digiato_logo);

        version.setText("\u0633\u0631\u0628\u0627\u0644\u0627 - \u0646\u0633\u062e\u0647 " + AppUtils.getVersionName(getApplicationContext()));
        authorView.setOnClickListener(new DeveloperLinkListener(this));
        publisherLogo.setOnClickListener(new PartnerLinkListener(this));
        site.setOnClickListener(new SiteLinkListener(this));

        // This array and the next are paired by index and must have equal length. publisherLogo
        // appears twice, so it gets Landing and then RubberBand.
        View[] animated = new View[]{appLogo, version, content, site, authorView, publisherLogo, publisherLogo};
        Techniques[] animations = new Techniques[]{Techniques.FlipInX, Techniques.FlipInX, Techniques.Landing, Techniques.Landing, Techniques.Landing, Techniques.Landing, Techniques.RubberBand};

        animateViews(animated, animations);
    }

    // Plays each animation on its view, one after another
    private void animateViews(View[] views, Techniques[] animations) {
        // Each view waits (i + 1) * 600 ms, so the first animates at 600 ms and the seventh at
        // 4200 ms. Each delayed runnable keeps a reference to this activity until it runs.
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            Techniques animation = animations[i];
            new Handler().postDelayed(new FadeInRunnable(this, view, animation), (i + 1) * 600);
        }
    }
}
