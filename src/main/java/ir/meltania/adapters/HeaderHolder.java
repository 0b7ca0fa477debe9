/*
 * Holds the views of the shared header and footer layout. Both halves are filled in every holder,
 * so one recycled view can serve in either role.
 */
package ir.meltania.adapters;

import android.view.View;
import android.widget.LinearLayout;

import ir.meltania.widgets.FontAwesomeTextView;
import ir.meltania.widgets.PersianTextView;
import ir.meltania.widgets.TextViewWithImage;

class HeaderHolder {
    PersianTextView aboutText;
    LinearLayout footerLayout;
    LinearLayout headerLayout;
    View lineLeft;
    View lineRight;
    FontAwesomeTextView movieIcon;
    TextViewWithImage settingsButton;
    PersianTextView title;
    TextViewWithImage videosButton;
}
