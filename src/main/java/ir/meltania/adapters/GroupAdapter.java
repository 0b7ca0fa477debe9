/*
 * Adapter for groups split into sticky sections: free cards, shop and the user's own cards, each
 * with a header, plus a footer of navigation buttons. reload reads all groups from DatabaseHelper
 * and counts the user's groups against a limit from AppPreferences. It then inserts a synthetic
 * add item just before the first user group. getHeaderId decides each position's section, and both
 * getHeaderView and getView use it to choose titles and backgrounds. Headers and footers share one
 * layout and one HeaderHolder, and each call toggles which half is visible.
 */
package ir.meltania.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.meltania.R;
import ir.meltania.cards.DatabaseHelper;
import ir.meltania.objects.Group;
import ir.meltania.purchase.AppPreferences;
import ir.meltania.utilities.AppUtils;
import ir.meltania.widgets.FontAwesomeTextView;
import ir.meltania.widgets.PersianTextView;
import ir.meltania.widgets.TextViewWithImage;
import ir.meltania.widgets.stickygridheaders.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class GroupAdapter extends BaseAdapter implements HeaderFooterAdapter {
    private Context context;
    private ArrayList groups;
    private LayoutInflater inflater;
    private Drawable lineDarkDrawable;
    private Drawable lineDrawable;
    /**
     * Limit minus user groups, floored at 0. A value of 0 makes hasRemainingSlots return false.
     */
    private int remainingSlots = 0;
    private DatabaseHelper store;
    /**
     * Counted over stored groups only, since updateCounts runs before the add item is inserted.
     */
    private int userCardCount = 0;
    /**
     * Taken from AppPreferences.getOpenCount. When it is 0, the user section title leaves out the
     * count.
     */
    private int cardLimit = 0;

    public GroupAdapter(Context context) {
        this.store = new DatabaseHelper(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.lineDrawable = context.getResources().getDrawable(R.drawable.two_line);
        this.lineDarkDrawable = context.getResources().getDrawable(R.drawable.two_line_dark);
        reload();
    }

    /**
     * Must run before reload inserts the add item, so that only stored groups with a null remoteId
     * count as user cards.
     */
    private void updateCounts() {
        this.userCardCount = 0;
        Iterator it = this.groups.iterator();
        while (it.hasNext()) {
            if (((Group) it.next()).remoteId == null) {
                this.userCardCount++;
            }
        }
        // remainingSlots is computed from the raw values before either is clamped. For example, 2
        // user groups with a limit of 5 give 3 slots, while 7 user groups with a limit of 5 give
        // -2, which becomes 0.
        this.cardLimit = AppPreferences.getOpenCount(this.context);
        this.remainingSlots = this.cardLimit - this.userCardCount;
        // A negative limit is raised to 0 after remainingSlots has been computed. For example, a
        // limit of -1 with no user groups gives -1 slots, and that is then floored to 0.
        if (this.cardLimit < 0) {
            this.cardLimit = 0;
        }
        if (this.remainingSlots < 0) {
            this.remainingSlots = 0;
        }
    }

    // 2 = user's own cards, 0 = free cards, 1 = shop
    @Override
    public long getHeaderId(int i) {
        // extra is only read when remoteId is set, and it must then be non-null. Groups whose
        // extra is anything but "free" land in the shop section.
        Group group = (Group) this.groups.get(i);
        return group.remoteId == null ? 2 : group.extra.equals("free") ? 0 : 1;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        // The section is read once up front and then drives the styling branch below.
        long headerId = getHeaderId(i);
        // A recycled view is kept only if its tag is a HeaderHolder. Grid cells tagged with a
        // GroupHolder, or untagged views, get a fresh layout instead.
        if (view == null || view.getTag() == null || !view.getTag().getClass().equals(HeaderHolder.class)) {
            view = this.inflater.inflate(R.layout.item_header_extra, viewGroup, false);
            HeaderHolder headerHolder = new HeaderHolder();
            headerHolder.headerLayout = (LinearLayout) view.findViewById(R.id.item_header_main_layout);
            headerHolder.title = (PersianTextView) view.findViewById(R.id.item_header_title);
            headerHolder.lineLeft = view.findViewById(R.id.item_header_line_left);
            headerHolder.lineRight = view.findViewById(R.id.item_header_line_right);
            headerHolder.footerLayout = (LinearLayout) view.findViewById(R.id.item_footer_main_layout);
            headerHolder.aboutText = (PersianTextView) view.findViewById(R.id.activity_main_footer_about);
            headerHolder.movieIcon = (FontAwesomeTextView) view.findViewById(R.id.activity_main_footer_movie);
            headerHolder.settingsButton = (TextViewWithImage) view.findViewById(R.id.activity_main_footer_settings);
            headerHolder.videosButton = (TextViewWithImage) view.findViewById(R.id.activity_main_footer_videos);
            // The footer buttons are wired here as well, because headers and footers share this
            // layout. Each listener gets viewGroup so it can reach the Activity through its
            // context.
            headerHolder.aboutText.setOnClickListener(new AboutListener(this, viewGroup));
            headerHolder.movieIcon.setOnClickListener(new MoviesListener(this, viewGroup));
            headerHolder.settingsButton.setOnClickListener(new SettingsListener(this, viewGroup));
            headerHolder.videosButton.setOnClickListener(new VideosListener(this, viewGroup));
            view.setTag(headerHolder);
        }
        HeaderHolder headerHolder = (HeaderHolder) view.getTag();
        // Header mode shows the title row and hides the buttons, which also restores a view last
        // used as a footer.
        headerHolder.headerLayout.setVisibility(View.VISIBLE);
        headerHolder.footerLayout.setVisibility(View.GONE);
        if (headerId == 0) {
            headerHolder.title.setText("کارت های رایگان");
            headerHolder.title.setTextColor(this.context.getResources().getColor(R.color.color11));
            headerHolder.lineLeft.setBackgroundDrawable(this.lineDarkDrawable);
            headerHolder.lineRight.setBackgroundDrawable(this.lineDarkDrawable);
            // The free section uses the dark line drawables and the same background value that
            // getView gives free items, so the header blends with its cells.
            view.setBackgroundColor(-13284769);
        } else if (headerId == 1) {
            headerHolder.title.setText("فروشگاه");
            headerHolder.title.setTextColor(Color.WHITE);
            headerHolder.lineLeft.setBackgroundDrawable(this.lineDrawable);
            headerHolder.lineRight.setBackgroundDrawable(this.lineDrawable);
            // The shop and user sections share this background, and getView uses the same value
            // for every item outside the free section.
            view.setBackgroundColor(-14826846);
        } else {
            // The count is shown only when a limit is set. For example, 3 user cards with limit 5
            // give "(3/5)", passed through toPersianDigits.
            headerHolder.title.setText(this.cardLimit != 0 ? AppUtils.toPersianDigits("کارت های من (" + String.valueOf(this.userCardCount) + "/" + String.valueOf(this.cardLimit) + ")") : "کارت های من");
            headerHolder.title.setTextColor(Color.WHITE);
            headerHolder.lineLeft.setBackgroundDrawable(this.lineDrawable);
            headerHolder.lineRight.setBackgroundDrawable(this.lineDrawable);
            view.setBackgroundColor(-14826846);
        }
        return view;
    }

    public void reload() {
        // A new list is built on every reload, so positions obtained earlier are stale.
        this.groups = new ArrayList();
        this.groups.addAll(this.store.getAllGroups());
        updateCounts();
        // The "add custom card" item goes right before the user's own cards
        this.groups.add(indexOfAddItem(), new Group("ITEM_ADD_ID", null, "افزودن کارت شخصی", "میتونید یک کارت شخصی بسازید و توی اون کلمه هایی که دوست دارید رو وارد کنید. بعدا هر وقت حال کردید، میتونید کارت های خودتون رو ویرایش کنید.", null, null, -13284769, "sarbala_custom", 0, 0));
        notifyDataSetChanged();
    }

    /**
     * Returns the position of the first group with a null remoteId, or the list size when there is
     * none. In that case the add item goes at the end.
     */
    public int indexOfAddItem() {
        // After reload this scan stops at the add item itself, because it also has a null
        // remoteId, so repeated calls return the same index it was inserted at.
        for (int i = 0; i < this.groups.size(); i++) {
            if (((Group) this.groups.get(i)).remoteId == null) {
                return i;
            }
        }
        return this.groups.size();
    }

    @Override
    public View getFooterView(int i, View view, ViewGroup viewGroup) {
        // Uses the same holder check and wiring as getHeaderView, so a recycled header view can
        // serve as a footer and the reverse.
        if (view == null || view.getTag() == null || !view.getTag().getClass().equals(HeaderHolder.class)) {
            view = this.inflater.inflate(R.layout.item_header_extra, viewGroup, false);
            HeaderHolder headerHolder = new HeaderHolder();
            headerHolder.headerLayout = (LinearLayout) view.findViewById(R.id.item_header_main_layout);
            headerHolder.title = (PersianTextView) view.findViewById(R.id.item_header_title);
            headerHolder.lineLeft = view.findViewById(R.id.item_header_line_left);
            headerHolder.lineRight = view.findViewById(R.id.item_header_line_right);
            headerHolder.footerLayout = (LinearLayout) view.findViewById(R.id.item_footer_main_layout);
            headerHolder.aboutText = (PersianTextView) view.findViewById(R.id.activity_main_footer_about);
            headerHolder.movieIcon = (FontAwesomeTextView) view.findViewById(R.id.activity_main_footer_movie);
            headerHolder.settingsButton = (TextViewWithImage) view.findViewById(R.id.activity_main_footer_settings);
            headerHolder.videosButton = (TextViewWithImage) view.findViewById(R.id.activity_main_footer_videos);
            headerHolder.aboutText.setOnClickListener(new AboutListener(this, viewGroup));
            headerHolder.movieIcon.setOnClickListener(new MoviesListener(this, viewGroup));
            headerHolder.settingsButton.setOnClickListener(new SettingsListener(this, viewGroup));
            headerHolder.videosButton.setOnClickListener(new VideosListener(this, viewGroup));
            view.setTag(headerHolder);
        }
        HeaderHolder headerHolder = (HeaderHolder) view.getTag();
        // Footer mode hides the title row and shows the navigation buttons. The position i is not
        // used.
        headerHolder.headerLayout.setVisibility(View.GONE);
        headerHolder.footerLayout.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Positions include the add item, so this can return the synthetic group whose rowId is
     * ITEM_ADD_ID.
     */
    public Group getGroup(int i) {
        return (Group) this.groups.get(i);
    }

    /**
     * Returns false once the user's groups reach the limit, or when the limit is 0 or below,
     * because remainingSlots is floored at 0.
     */
    public boolean hasRemainingSlots() {
        return this.remainingSlots != 0;
    }

    @Override
    public int getCount() {
        // The count includes the synthetic add item as well as the stored groups.
        return this.groups.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GroupHolder groupHolder;
        // A recycled view is kept only when its tag is a GroupHolder. Views built by getHeaderView
        // or getFooterView are replaced.
        if (view == null || view.getTag() == null || !view.getTag().getClass().equals(GroupHolder.class)) {
            view = this.inflater.inflate(R.layout.item_group, viewGroup, false);
            groupHolder = new GroupHolder();
            groupHolder.image = (ImageView) view.findViewById(R.id.item_group_image);
            groupHolder.plusView = view.findViewById(R.id.item_group_plus);
            groupHolder.name = (PersianTextView) view.findViewById(R.id.item_group_name);
            view.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) view.getTag();
        }
        Group group = (Group) this.groups.get(i);
        // The add item is recognised by its rowId. All other groups go through the normal branch.
        if (group.rowId == null || !group.rowId.equals("ITEM_ADD_ID")) {
            // Only user groups (null remoteId) show their name. Other groups show just their
            // image.
            if (group.remoteId == null) {
                groupHolder.name.setVisibility(View.VISIBLE);
                groupHolder.name.setText(group.name);
            } else {
                groupHolder.name.setVisibility(View.GONE);
            }
            groupHolder.plusView.setVisibility(View.GONE);
            group.showPrimaryImage(groupHolder.image);
        } else {
            // The plus overlay marks the add item. Its name stays hidden even though, with a null
            // remoteId, it sits in the user section.
            groupHolder.plusView.setVisibility(View.VISIBLE);
            groupHolder.image.setImageDrawable(null);
            groupHolder.name.setVisibility(View.GONE);
            group.showPrimaryImage(groupHolder.image);
        }
        // Free items get the free header's background and every other item gets the shared shop
        // and user background, matching getHeaderView.
        if (getHeaderId(i) == 0) {
            view.setBackgroundColor(-13284769);
        } else {
            view.setBackgroundColor(-14826846);
        }
        return view;
    }
}
