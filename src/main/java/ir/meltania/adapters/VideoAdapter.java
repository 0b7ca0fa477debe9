/*
 * Adapter listing recorded videos from DatabaseHelper, with swipe-to-dismiss undo views supplied
 * through UndoAdapter. Each row shows a title, the dateTime and a thumbnail taken from the pack.
 * It also has share and play buttons whose listeners hold that row's ContentPack, and sharing goes
 * back through shareVideo. reload fetches the whole list again. deleteVideo has the pack remove
 * its files and record, then drops the item from the local list without fetching again.
 */
package ir.meltania.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;

import ir.meltania.R;
import ir.meltania.activities.REA;
import ir.meltania.activities.VIA;
import ir.meltania.cards.DatabaseHelper;
import ir.meltania.objects.ContentPack;
import ir.meltania.widgets.PersianTextView;
import ir.meltania.widgets.TextViewWithImage;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter implements UndoAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private DatabaseHelper store;
    private ArrayList videos;

    public VideoAdapter(Activity activity) {
        this.activity = activity;
        this.store = new DatabaseHelper(activity.getApplicationContext());
        this.inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        reload();
    }

    /**
     * Starts VIA with the path and the card list as extras under fixed keys, which the receiving
     * activity must read with the same keys. The list goes through the Serializable overload of
     * putExtra, so its elements must be serializable.
     */
    void openVideo(String videoPath, ArrayList cards) {
        Intent intent = new Intent(this.activity, VIA.class);
        intent.putExtra("v81wrkskn0", videoPath);
        intent.putExtra("gw1zji5kr5", cards);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * videoPath is a file path turned into a content URI for the share target. text is appended to the
     * fixed share text.
     */
    void shareVideo(String videoPath, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, REA.getVideoContentUri(this.activity.getApplicationContext(), new File(videoPath)));
        intent.putExtra(Intent.EXTRA_TEXT, "ما هم #سربالا بازی کردیم - " + text);
        // Wrapping the intent in a chooser makes the user pick a target app each time.
        this.activity.startActivity(Intent.createChooser(intent, "به اشتراک گذاری"));
    }

    @Override
    public View getUndoView(int i, View view, ViewGroup viewGroup) {
        // Inflates item_undo only when no view is passed. A view that is passed in is returned
        // unchanged.
        return view == null ? this.inflater.inflate(R.layout.item_undo, viewGroup, false) : view;
    }

    @Override
    public View getUndoClickView(View view) {
        // view must come from getUndoView, because the button is looked up inside the item_undo
        // layout.
        return view.findViewById(R.id.item_undo_button);
    }

    public ContentPack getVideo(int i) {
        return (ContentPack) this.videos.get(i);
    }

    public void reload() {
        this.videos = this.store.getVideos();
        notifyDataSetChanged();
    }

    /**
     * Files and record are removed first, then position i is dropped from the local list. Later
     * items shift down, so after deleting position 1 of 3 the former position 2 becomes position
     * 1.
     */
    public void deleteVideo(int i) {
        ContentPack video = getVideo(i);
        video.deleteFilesAndRecord(this.store);
        this.videos.remove(i);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.videos.size();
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
        VideoHolder videoHolder;
        // Only a null view gets a new holder. Recycled views are expected to carry the VideoHolder
        // set here.
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_video, viewGroup, false);
            videoHolder = new VideoHolder();
            videoHolder.titleView = (PersianTextView) view.findViewById(R.id.item_video_group);
            videoHolder.subtitleView = (PersianTextView) view.findViewById(R.id.item_video_time);
            videoHolder.icon = (ImageView) view.findViewById(R.id.item_video_image);
            videoHolder.shareButton = (TextViewWithImage) view.findViewById(R.id.item_video_share);
            videoHolder.playButton = (TextViewWithImage) view.findViewById(R.id.item_video_play);
            view.setTag(videoHolder);
        } else {
            videoHolder = (VideoHolder) view.getTag();
        }
        ContentPack contentPack = (ContentPack) this.videos.get(i);
        videoHolder.titleView.setText(contentPack.title);
        videoHolder.subtitleView.setText(contentPack.dateTime);
        // The thumbnail is loaded from the local path in randomItem; a game without frames has none.
        videoHolder.icon.setImageURI(contentPack.randomItem == null ? null : Uri.fromFile(new File(contentPack.randomItem)));
        // New listeners are bound every time, so a recycled row acts on the pack it shows now
        // rather than the one it first showed.
        videoHolder.shareButton.setOnClickListener(new VideoShareListener(this, contentPack));
        videoHolder.playButton.setOnClickListener(new VideoPlayListener(this, contentPack));
        return view;
    }
}
