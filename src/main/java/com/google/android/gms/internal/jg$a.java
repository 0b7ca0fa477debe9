/*
 * Holds a version number, a name, a list of items, a count and a label that cannot be reassigned
 * after construction, and can be written to an Android Parcel.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class jg$a implements SafeParcelable {
    public static final w CREATOR;
    private final List c;
    private final int d;
    private final String e;
    private final String b;
    private final int a;

    static {
        CREATOR = new w();
    }

    jg$a(int version, String name, List items, int count, String label) {
        // Items are copied into this object's own list, so later changes to the caller's list do
        // not show here; a null list makes addAll throw.
        this.c = new ArrayList();
        this.a = version;
        this.b = name;
        this.c.addAll(items);
        this.d = count;
        this.e = label;
    }

    public String a() {
        return b;
    }

    public int b() {
        return d;
    }

    public String c() {
        return e;
    }

    public List d() {
        // Returns a fresh copy so callers cannot alter the stored items.
        return new ArrayList(c);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int e() {
        return a;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        w.a(this, out, flags);
    }
}
