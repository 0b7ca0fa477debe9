package ir.meltania.widgets.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose items fall into sections: consecutive items with the same header id share
 * one header, and one footer follows the last item.
 */
public interface HeaderFooterAdapter extends ListAdapter {

    /**
     * The section of the item at this position.
     */
    long getHeaderId(int position);

    /**
     * The header of the section whose first item is at this position.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * The footer shown after the last item, at this position.
     */
    View getFooterView(int position, View convertView, ViewGroup parent);
}
