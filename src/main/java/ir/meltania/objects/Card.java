package ir.meltania.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Card implements Parcelable {
    public static final Creator CREATOR = new CardCreator();
    public String question;
    public String answer;
    public int type = 0;
    public int group = 0;
    public long timestamp;

    /**
     * Reads in the exact order writeToParcel writes: two strings, two ints, then timestamp. Both
     * must change together.
     */
    public Card(Parcel in) {
        String[] stringArrayIn = in.createStringArray();
        this.question = stringArrayIn[0];
        this.answer = stringArrayIn[1];
        int[] intArrayIn = in.createIntArray();
        this.type = intArrayIn[0];
        this.group = intArrayIn[1];
        this.timestamp = in.readLong();
    }

    public Card(String question, String answer, int group) {
        this.question = question;
        this.answer = answer;
        this.group = group;
    }

    /**
     * question stays null for cards built this way.
     */
    public Card(String answer, int group) {
        this.answer = answer;
        this.group = group;
    }

    public Card(String answer, int group, long timestamp, int type) {
        this.answer = answer;
        this.group = group;
        this.timestamp = timestamp;
        this.type = type;
    }

    /**
     * Always returns three lists, for groups 0, 1 and 2 in that order. Cards with any other group
     * are dropped.
     */
    public static ArrayList splitByGroup(ArrayList cards)  {
        ArrayList result = new ArrayList();

        for (int i = 0; i <= 2; i++)
            result.add(filterByGroup(cards, i));

        return result;
    }

    /**
     * Keeps the input order among matching cards.
     */
    private static ArrayList filterByGroup(ArrayList cards, int group) {
        ArrayList result = new ArrayList();
        for (Object object : cards) {
            Card card = (Card) object;
            if (card.group == group)
                result.add(card);
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[] {
                this.question,
                this.answer
        });
        dest.writeIntArray(new int[] {
                this.type,
                this.group
        });
        dest.writeLong(this.timestamp);
    }
}
