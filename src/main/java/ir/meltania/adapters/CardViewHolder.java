package ir.meltania.adapters;

import android.widget.ImageView;

import ir.meltania.widgets.PersianTextView;
import ir.meltania.widgets.TextViewWithImage;

/**
 * Holds one card row's title, subtitle, two info lines and icon views.
 */
class CardViewHolder {
    PersianTextView titleView;
    PersianTextView subtitleView;
    TextViewWithImage firstInfoView;
    TextViewWithImage secondInfoView;
    ImageView icon;
}
