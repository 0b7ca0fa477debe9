/*
 * Holds a group cell's image, name and plus overlay for view recycling.
 */
package ir.meltania.adapters;

import android.view.View;
import android.widget.ImageView;

import ir.meltania.widgets.PersianTextView;

class GroupHolder {
    ImageView image;
    PersianTextView name;
    View plusView;
}
