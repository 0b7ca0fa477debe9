/*
 * Sets an ImageView from a file path, clearing the image when the path is null, empty or only
 * whitespace, such as "  ".
 */
package ir.meltania.cards;

import android.net.Uri;
import android.widget.ImageView;

public class ImageHelper {
    public static void loadImage(ImageView imageView, String filePath) {
        if (filePath == null || filePath.trim().equals("")) {
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageURI(Uri.parse(filePath));
        }
    }
}
