package ir.meltania.adapters;

import android.widget.ImageView;

import ir.meltania.widgets.PersianTextView;
import ir.meltania.widgets.TextViewWithImage;

/**
 * Holds one video row's title, subtitle, share and play buttons and icon views.
 */
class VideoHolder {
    PersianTextView titleView;
    PersianTextView subtitleView;
    TextViewWithImage shareButton;
    TextViewWithImage playButton;
    ImageView icon;
}
