package ir.meltania.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Card from what Card.writeToParcel wrote.
 */
final class CardCreator implements Parcelable.Creator<Card> {

    @Override
    public Card createFromParcel(Parcel source) {
        return new Card(source);
    }

    @Override
    public Card[] newArray(int size) {
        return new Card[size];
    }
}
