/*
 * Writes an IInterface's binder into a Parcel; the static block only fetches this class's class
 * loader and keeps nothing.
 */
package app.core;

import android.os.Parcel;

public abstract class ParcelUtils {
    static {
        ParcelUtils.class.getClassLoader();
    }

    public static void writeBinder(Parcel parcel, android.os.IInterface wrapper) {
        parcel.writeStrongBinder(wrapper.asBinder());
    }
}
