/*
 * Index constants and attribute-id arrays in the shape Android's obtainStyledAttributes uses for
 * custom views. Each View_attr constant is the position of that attribute inside the array of the
 * same view name, so an index and its array must change together.
 */
package ir.meltania;

public final class StyleableAttrs {

    /**
     * Indices follow the array order, not the order of declaration here: imageAspectRatioAdjust is
     * 0, imageAspectRatio is 1 and circleCrop is 2.
     */
    public static final int LoadingImageView_imageAspectRatio = 1;

    public static final int OnOffButton_offColor = 3;

    public static final int OnOffButton_offIcon = 2;

    public static final int OnOffButton_onColor = 1;

    public static final int OnOffButton_onIcon = 0;

    public static final int OnOffButton_setDefaultClickListener = 5;

    public static final int OnOffButton_status = 4;

    /**
     * Index 0 is the framework scaleType attribute, which is also the first entry of the
     * RoundedImageView array.
     */
    public static final int RoundedImageView_android_scaleType = 0;

    public static final int RoundedImageView_riv_border_color = 3;

    public static final int RoundedImageView_riv_border_width = 2;

    public static final int RoundedImageView_riv_corner_radius = 1;

    public static final int RoundedImageView_riv_mutate_background = 4;

    public static final int RoundedImageView_riv_oval = 5;

    public static final int RoundedImageView_riv_tile_mode = 6;

    public static final int RoundedImageView_riv_tile_mode_x = 7;

    public static final int RoundedImageView_riv_tile_mode_y = 8;

    public static final int TextViewWithImage_iconColor = 1;

    public static final int TextViewWithImage_iconText = 0;

    public static final int TextViewWithImage_size = 4;

    public static final int TextViewWithImage_titleColor = 3;

    public static final int TextViewWithImage_titleText = 2;

    public static final int LoadingImageView_circleCrop = 2;

    public static final int LoadingImageView_imageAspectRatioAdjust = 0;

    /**
     * An array's length bounds the valid indices for that view. OnOffButton has 6 entries, so its
     * constants must stay between 0 and 5.
     */
    public static final int[] LoadingImageView = {2130771968, 2130771969, 2130771970};

    public static final int[] OnOffButton = {2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976};

    public static final int[] RoundedImageView = {android.R.attr.scaleType, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984};

    /**
     * Entries are R.attr references, so TextViewWithImage_iconText at 0 reads R.attr.iconText and
     * TextViewWithImage_size at 4 reads R.attr.size.
     */
    public static final int[] TextViewWithImage = {R.attr.iconText, R.attr.iconColor, R.attr.titleText, R.attr.titleColor, R.attr.size};
}
