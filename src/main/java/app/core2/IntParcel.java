/*
 * Carries one mutable int across a Parcel: `writeToParcel` writes exactly one int and `CREATOR`
 * reads exactly one int into a fresh instance, so both sides must stay in step or later fields in
 * the parcel are read misaligned.
 */
package app.core2;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntParcel implements Parcelable {
    public static final Parcelable.Creator<IntParcel> CREATOR = new Parcelable.Creator<IntParcel>() {
        @Override
        public IntParcel createFromParcel(Parcel in) {
            IntParcel intParcel = new IntParcel();
            intParcel.value = in.readInt();
            return intParcel;
        }

        @Override
        public IntParcel[] newArray(int size) {
            return new IntParcel[size];
        }
    };

    public int value;

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.value);
    }
}
