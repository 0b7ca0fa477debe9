package ir.meltania.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import ir.meltania.R;

/**
 * The splash shown over MAA at each start. After a short delay SplashRedirect opens the tutorial
 * on a first run and closes the splash.
 */
public class SPA extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		new Handler().postDelayed(new SplashRedirect(this), 2000);
	}
}
