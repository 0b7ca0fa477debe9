package ir.meltania.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's Persian font (assets/fonts/persian.ttf).
 */
public class PersianTextView extends TextView {

    private static Typeface typeface;

    public PersianTextView(Context context) {
        super(context);
        setPersianFont(context);
    }

    public PersianTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPersianFont(context);
    }

    private void setPersianFont(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/persian.ttf");
        }
        setTypeface(typeface);
    }
}
