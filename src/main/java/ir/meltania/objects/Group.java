/*
 * Models a card group that is either backed by app resources or built from stored data, passed
 * between components as a Parcel and shown through two ImageViews. The resource constructor sets
 * fromResources and the drawable and raw resource names; the other sets image paths and color.
 * Image display uses a drawable resource only when the group is resource-backed and has no image
 * path, and otherwise loads the path with ImageHelper. Cards come either from the database by
 * rowId or from a raw resource decoded by ResponseDecoder and parsed by parseCards.
 */
package ir.meltania.objects;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import ir.meltania.cards.DatabaseHelper;
import ir.meltania.cards.ImageHelper;
import ir.meltania.utilities.AppUtils;
import ir.meltania.utilities.ResponseDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group implements Parcelable {
    public static final Creator CREATOR = new GroupCreator();
    public String rowId;
    public String remoteId;
    public String name;
    public String description;
    public String primaryImage;
    public String secondaryImage;
    /**
     * Left at 0 by the resource constructor.
     */
    public int color;
    public String extra;
    public int cardCount;
    public long lastUpdated;
    public String assetName;
    public String primaryImageRes;
    public String secondaryImageRes;
    /**
     * Private with only a getter, so it is fixed by whichever constructor ran or by the parcel.
     */
    private boolean fromResources;

    /**
     * primaryImage and secondaryImage stay null and color stays 0, so the show methods use the
     * named drawables.
     */
    public Group(String rowId, String remoteId, String name, String description, String assetName, String primaryImageRes, String secondaryImageRes,  String extra, int cardCount, long lastUpdated) {
        this.rowId = rowId;
        this.name = name;
        this.remoteId = remoteId;
        this.description = description;
        this.extra = extra;
        this.cardCount = cardCount;
        this.lastUpdated = lastUpdated;
        this.assetName = assetName;
        this.primaryImageRes = primaryImageRes;
        this.secondaryImageRes = secondaryImageRes;
        this.fromResources = true;
    }

    /**
     * assetName and the two resource names stay null, and images come from the given paths.
     */
    public Group(String rowId, String remoteId, String name, String description,
                 String primaryImage, String secondaryImage, int color,
                 String extra, int cardCount, long lastUpdated) {
        this.rowId = rowId;
        this.remoteId = remoteId;
        this.name = name;
        this.description = description;
        this.extra = extra;
        this.cardCount = cardCount;
        this.lastUpdated = lastUpdated;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
        this.color = color;
        this.fromResources = false;
    }

    /**
     * The order must match writeToParcel: ten strings from rowId to secondaryImageRes, then color
     * and cardCount, then fromResources, then lastUpdated.
     */
    public Group(Parcel in) {
        String[] data = in.createStringArray();
        int[] intData = in.createIntArray();
        boolean[] booleanData = in.createBooleanArray();
        this.fromResources = booleanData[0];
        this.rowId = data[0];
        this.remoteId = data[1];
        this.name = data[2];
        this.description = data[3];
        this.primaryImage = data[4];
        this.secondaryImage = data[5];
        this.extra = data[6];
        this.assetName = data[7];
        this.primaryImageRes = data[8];
        this.secondaryImageRes = data[9];
        this.color = intData[0];
        this.cardCount = intData[1];
        this.lastUpdated = in.readLong();
    }

    /**
     * Each entry needs "a" (answer) and "b" (difficulty), and rowId stays null. On a JSON error, the
     * cards read so far are returned unshuffled. A complete list is shuffled with a nanoTime seed,
     * so the order differs per call.
     */
    public static ArrayList parseCards(String fileContents) {
        ArrayList list = new ArrayList();

        try {
            JSONArray array = new JSONArray(fileContents);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Card card = new Card(obj.getString("a"), obj.getInt("b"));
                list.add(card);
            }
        } catch (JSONException e) {
            return list;
        }

        long seed = System.nanoTime();
        Collections.shuffle(list, new Random(seed));

        return list;
    }

    /**
     * Cards are looked up by rowId, so the rowId must match the stored rows. The result is
     * reshuffled on every call.
     */
    public ArrayList loadShuffledCards(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        ArrayList cardList = databaseHelper.getCards(this.rowId);

        long seed = System.nanoTime();
        Collections.shuffle(cardList, new Random(seed));

        return cardList;
    }

    public void showPrimaryImage(ImageView imageView) {
        // Only a resource-backed group with no primaryImage uses the drawable named by
        // primaryImageRes. One whose primaryImage is set takes the path branch instead.
        if (this.fromResources && this.primaryImage == null)
            imageView.setImageResource(AppUtils.getDrawableId(imageView.getContext(),
                    this.primaryImageRes));
        else {
            ImageHelper.loadImage(imageView, this.primaryImage);

            // Groups without a remoteId use their own color. A resource-backed group keeps color
            // 0, which is fully transparent ARGB. Others get the opaque 0xff354a5f.
            if (this.remoteId == null)
                imageView.setBackgroundColor(this.color);
            else
                imageView.setBackgroundColor(0xff354a5f);
        }
    }

    public void showImages(ImageView imageView1, ImageView imageView2) {
        // Each view is handled on its own, so one can show a resource drawable while the other
        // loads a path.
        this.showPrimaryImage(imageView1);
        this.showSecondaryImage(imageView2);
    }

    public boolean isFromResources() {
        return fromResources;
    }

    public ArrayList loadCardsFromAsset(Context context) {
        ArrayList list = new ArrayList();
        String contents;
        // Any exception while finding, reading or decoding the resource returns an empty list, the
        // same result as a JSON error at the first entry in parseCards.
        try {
            int path = AppUtils.getRawResourceId(context, this.assetName);
            ResponseDecoder responseDecoder = new ResponseDecoder();
            contents = responseDecoder.decode(AppUtils.readRawResource(context, path));
        } catch (Exception e) {
            return list;
        }

        // parseCards shuffles the result, so each call returns a new order.
        list = parseCards(contents);

        return list;
    }

    public void showSecondaryImage(ImageView imageView) {
        // Mirrors showPrimaryImage for the secondary fields, with the same background color rule.
        if (this.fromResources && this.secondaryImage == null)
            imageView.setImageResource(AppUtils.getDrawableId(imageView.getContext(),
                    this.secondaryImageRes));
        else {
            ImageHelper.loadImage(imageView, this.secondaryImage);
            if (this.remoteId == null)
                imageView.setBackgroundColor(this.color);
            else
                imageView.setBackgroundColor(0xff354a5f);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here sets the indices the Parcel constructor reads, so a field added on one
        // side must be added at the same position on the other.
        String[] stringData = {
            this.rowId,
            this.remoteId,
            this.name,
            this.description,
            this.primaryImage,
            this.secondaryImage,
            this.extra,
            this.assetName,
            this.primaryImageRes,
            this.secondaryImageRes
        };

        int[] intData = {
                this.color,
                this.cardCount
        };

        boolean[] booleanData = {
                this.fromResources
        };

        dest.writeStringArray(stringData);
        dest.writeIntArray(intData);
        dest.writeBooleanArray(booleanData);
        dest.writeLong(this.lastUpdated);
    }
}
