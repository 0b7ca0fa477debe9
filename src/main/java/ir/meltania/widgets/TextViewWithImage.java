package ir.meltania.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import ir.meltania.StyleableAttrs;

/**
 * A clickable row of a title and an icon-font glyph on its right, read from the XML attributes
 * iconText, iconColor, titleText, titleColor and size (the text size of both).
 */
public class TextViewWithImage extends LinearLayout {

    private final FontAwesomeTextView iconView;
    private final PersianTextView titleView;

    public TextViewWithImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        titleView = new PersianTextView(context);
        iconView = new FontAwesomeTextView(context);
        iconView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics()), 0, 0, 0);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TextViewWithImage);
        titleView.setText(a.getString(StyleableAttrs.TextViewWithImage_titleText));
        titleView.setTextColor(a.getColor(StyleableAttrs.TextViewWithImage_titleColor,
                titleView.getCurrentTextColor()));
        iconView.setText(a.getString(StyleableAttrs.TextViewWithImage_iconText));
        iconView.setTextColor(a.getColor(StyleableAttrs.TextViewWithImage_iconColor,
                iconView.getCurrentTextColor()));
        float size = a.getDimension(StyleableAttrs.TextViewWithImage_size, 0);
        if (size > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        a.recycle();

        addView(titleView);
        addView(iconView);
    }

    /**
     * Sets the icon glyph, for example "\uf01d".
     */
    public void setIcon(String glyph) {
        iconView.setText(glyph);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }
}
