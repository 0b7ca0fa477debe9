package ir.meltania.widgets.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView that shows a HeaderFooterAdapter's items in sections. Each section starts a new row
 * with its header across the full width, and the footer takes a full row after the last item.
 * Inside, the adapter is wrapped: a header or footer is one full-width cell followed by empty
 * cells up to the end of its row, and the last row of a section is padded with empty cells. The
 * item listeners get the item's own view and its position in the wrapped adapter. Headers scroll
 * with the grid; the sticky flags are only kept.
 */
public class StickyGridHeadersGridView extends GridView {

    private static final int ITEM = 0;
    private static final int HEADER = 1;
    private static final int FOOTER = 2;
    private static final int FILLER = 3;

    private boolean areHeadersSticky;
    private boolean stickyHeaderIsTranscluent;
    private boolean headersIgnorePadding;
    private SectionAdapter sections;
    private int columns = 1;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        this.areHeadersSticky = areHeadersSticky;
    }

    public void setStickyHeaderIsTranscluent(boolean stickyHeaderIsTranscluent) {
        this.stickyHeaderIsTranscluent = stickyHeaderIsTranscluent;
    }

    public void setHeadersIgnorePadding(boolean headersIgnorePadding) {
        this.headersIgnorePadding = headersIgnorePadding;
    }

    /**
     * The adapter must be a HeaderFooterAdapter.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (sections != null) {
            sections.adapter.unregisterDataSetObserver(sections.observer);
        }
        sections = adapter == null ? null : new SectionAdapter((HeaderFooterAdapter) adapter);
        super.setAdapter(sections);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (sections.kinds[position] == ITEM) {
                    listener.onItemClick(parent, view, sections.positions[position], id);
                }
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return sections.kinds[position] == ITEM
                        && listener.onItemLongClick(parent, view, sections.positions[position], id);
            }
        });
    }

    /**
     * The rows are laid out again when the measured number of columns changes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredColumns = getNumColumns();
        if (measuredColumns > 0 && measuredColumns != columns) {
            columns = measuredColumns;
            if (sections != null) {
                sections.rebuild();
                sections.notifyDataSetChanged();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Maps each cell of the grid to a kind and to a position in the wrapped adapter (the item's,
     * or the first item of the section for a header, the last item for the footer).
     */
    private final class SectionAdapter extends BaseAdapter {
        final HeaderFooterAdapter adapter;
        int[] kinds = new int[0];
        int[] positions = new int[0];
        int count;

        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                rebuild();
                notifyDataSetInvalidated();
            }
        };

        SectionAdapter(HeaderFooterAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
            rebuild();
        }

        void rebuild() {
            int itemCount = adapter.getCount();
            // At most a header row, the item and a padding cell per item, and the footer row.
            int capacity = itemCount * (2 * columns + 1) + columns;
            kinds = new int[capacity];
            positions = new int[capacity];
            count = 0;
            for (int i = 0; i < itemCount; i++) {
                if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                    padRow();
                    add(HEADER, i);
                    padRow();
                }
                add(ITEM, i);
            }
            if (itemCount > 0) {
                padRow();
                add(FOOTER, itemCount - 1);
                padRow();
            }
        }

        private void add(int kind, int position) {
            kinds[count] = kind;
            positions[count] = position;
            count++;
        }

        private void padRow() {
            while (count % columns != 0) {
                add(FILLER, -1);
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return kinds[position] == ITEM ? adapter.getItem(positions[position]) : null;
        }

        @Override
        public long getItemId(int position) {
            return kinds[position] == ITEM ? adapter.getItemId(positions[position]) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return kinds[position] == ITEM && adapter.isEnabled(positions[position]);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            int kind = kinds[position];
            if (kind == ITEM) {
                return adapter.getItemViewType(positions[position]);
            }
            return adapter.getViewTypeCount() + kind - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int kind = kinds[position];
            if (kind == ITEM) {
                return adapter.getView(positions[position], convertView, parent);
            }
            if (kind == FILLER) {
                View filler = convertView != null ? convertView : new Filler(getContext());
                filler.forceLayout();
                return filler;
            }
            FullWidthCell cell = convertView != null ? (FullWidthCell) convertView : new FullWidthCell(getContext());
            View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
            View content = kind == HEADER
                    ? adapter.getHeaderView(positions[position], old, parent)
                    : adapter.getFooterView(positions[position], old, parent);
            if (content != old) {
                cell.removeAllViews();
                cell.addView(content);
            }
            cell.forceLayout();
            return cell;
        }
    }

    /**
     * Holds a header or footer view and measures it as wide as the grid's content, so it covers
     * the empty cells after it in its row.
     */
    private final class FullWidthCell extends FrameLayout {
        FullWidthCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = Math.max(MeasureSpec.getSize(widthMeasureSpec), StickyGridHeadersGridView.this
                    .getMeasuredWidth() - StickyGridHeadersGridView.this.getPaddingLeft()
                    - StickyGridHeadersGridView.this.getPaddingRight());
            View content = getChildAt(0);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                            content.getLayoutParams().height));
            setMeasuredDimension(width, content.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            getChildAt(0).layout(0, 0, right - left, bottom - top);
        }
    }

    /**
     * An empty cell as tall as the cell before it in its row, so the row keeps that cell's height.
     */
    private final class Filler extends View {
        Filler(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int index = StickyGridHeadersGridView.this.indexOfChild(this);
            View before = index > 0 ? StickyGridHeadersGridView.this.getChildAt(index - 1) : null;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    before == null ? 0 : before.getMeasuredHeight());
        }
    }
}
