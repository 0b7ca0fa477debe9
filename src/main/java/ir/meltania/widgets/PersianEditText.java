package ir.meltania.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText in the app's Persian font (assets/fonts/persian.ttf).
 */
public class PersianEditText extends EditText {

    private static Typeface typeface;

    public PersianEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/persian.ttf");
        }
        setTypeface(typeface);
    }
}
