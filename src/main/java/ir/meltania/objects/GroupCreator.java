package ir.meltania.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Group from what Group.writeToParcel wrote.
 */
final class GroupCreator implements Parcelable.Creator<Group> {

    @Override
    public Group createFromParcel(Parcel source) {
        return new Group(source);
    }

    @Override
    public Group[] newArray(int size) {
        return new Group[size];
    }
}
