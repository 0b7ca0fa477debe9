package ir.meltania.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the icon font (assets/fonts/fontawesome.ttf); its text is icon glyphs.
 */
public class FontAwesomeTextView extends TextView {

    private static Typeface typeface;

    public FontAwesomeTextView(Context context) {
        super(context);
        setIconFont(context);
    }

    public FontAwesomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIconFont(context);
    }

    private void setIconFont(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome.ttf");
        }
        setTypeface(typeface);
    }
}
