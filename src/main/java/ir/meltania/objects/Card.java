/*
 * Holds a flash card's answer, difficulty, type and timestamp, passable through a Parcel, plus a
 * helper that groups card lists by difficulty. The parcel form writes rowId and answer as a string
 * array, type and difficulty as an int array, then timestamp, and the Parcel constructor reads
 * them back in that order.
 */
package ir.meltania.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Card implements Parcelable {
    public static final Creator CREATOR = new CardCreator();
    public String rowId;
    public String answer;
    /**
     * type and difficulty default to 0 for constructors that do not set them.
     */
    public int type = 0;
    public int difficulty = 0;
    public long timestamp;

    public Card(Parcel in) {
        String[] stringArrayIn = in.createStringArray();
        this.rowId = stringArrayIn[0];
        this.answer = stringArrayIn[1];
        int[] intArrayIn = in.createIntArray();
        this.type = intArrayIn[0];
        this.difficulty = intArrayIn[1];
        this.timestamp = in.readLong();
    }

    /**
     * timestamp stays 0 and type stays 0 for cards built this way.
     */
    public Card(String rowId, String answer, int difficulty) {
        this.rowId = rowId;
        this.answer = answer;
        this.difficulty = difficulty;
    }

    /**
     * rowId stays null for cards built this way.
     */
    public Card(String answer, int difficulty) {
        this.answer = answer;
        this.difficulty = difficulty;
    }

    public Card(String answer, int difficulty, long timestamp, int type) {
        this.answer = answer;
        this.difficulty = difficulty;
        this.timestamp = timestamp;
        this.type = type;
    }

    /**
     * Always returns three lists, for difficulties 0, 1 and 2 in that order. Cards with any other
     * difficulty are dropped.
     */
    public static ArrayList splitByDifficulty(ArrayList cards)  {
        ArrayList result = new ArrayList();

        for (int i = 0; i <= 2; i++)
            result.add(filterByDifficulty(cards, i));

        return result;
    }

    /**
     * Difficulty must match exactly and input order is kept. Every element must be a Card, or the
     * cast throws ClassCastException.
     */
    private static ArrayList filterByDifficulty(ArrayList cards, int difficulty) {
        ArrayList result = new ArrayList();
        for (Object object : cards) {
            Card card = (Card) object;
            if (card.difficulty == difficulty)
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
                this.rowId,
                this.answer
        });
        dest.writeIntArray(new int[] {
                this.type,
                this.difficulty
        });
        dest.writeLong(this.timestamp);
    }
}
