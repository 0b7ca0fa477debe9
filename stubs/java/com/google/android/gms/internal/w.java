package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

/**
 * Stand-in for play-services' creator w of jg$a, which is not served here. It writes and reads
 * jg$a in the SafeParcel layout: version as field 1000, then name, items, count and label as
 * fields 1 to 4.
 */
public class w implements Parcelable.Creator<jg$a> {

    static void a(jg$a value, Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 1, value.a(), false);
        SafeParcelWriter.writeInt(out, 1000, value.e());
        SafeParcelWriter.writeList(out, 2, value.d(), false);
        SafeParcelWriter.writeInt(out, 3, value.b());
        SafeParcelWriter.writeString(out, 4, value.c(), false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }

    @Override
    public jg$a createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        int version = 0;
        String name = null;
        ArrayList items = new ArrayList();
        int count = 0;
        String label = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(in, header);
                    break;
                case 1000:
                    version = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    SafeParcelReader.readList(in, header, items, getClass().getClassLoader());
                    break;
                case 3:
                    count = SafeParcelReader.readInt(in, header);
                    break;
                case 4:
                    label = SafeParcelReader.createString(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new jg$a(version, name, items, count, label);
    }

    @Override
    public jg$a[] newArray(int size) {
        return new jg$a[size];
    }
}
