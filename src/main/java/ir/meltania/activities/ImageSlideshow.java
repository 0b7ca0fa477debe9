package ir.meltania.activities;

import android.net.Uri;
import android.os.Handler;

import com.makeramen.RoundedImageView;

import java.io.File;

/**
 * Cycles the image through framePaths every 5000 ms until the activity is finishing.
 */
final class ImageSlideshow implements Runnable {
    final REA activity;
    final RoundedImageView image;
    final Handler handler;
    ImageSlideshow(REA activity, RoundedImageView image, Handler handler) {
        this.activity = activity;
        this.image = image;
        this.handler = handler;
    }
    @Override
    public void run() {
        if (!activity.isFinishing()) {
            if (!activity.isPaused) {
                activity.frameIndex++;
                // Wraps to the first path after the last one; framePaths must not be empty.
                if (activity.frameIndex >= activity.framePaths.size())
                    activity.frameIndex = 0;
                image.setImageURI(Uri.fromFile(new File(activity.framePaths.get(activity.frameIndex))));
            }
            // Reposts even while paused, so the cycle resumes where it stopped.
            handler.postDelayed(this, 5000);
        }
    }
}
