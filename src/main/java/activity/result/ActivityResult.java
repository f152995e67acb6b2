/*
 * Carries an activity's result code and optional result Intent across a Parcel. writeToParcel
 * writes the code, then a 0/1 presence flag, then the Intent only when there is one. CREATOR reads
 * them back in that same order, so the two methods must change together. toString names RESULT_OK
 * and RESULT_CANCELED.
 */
package activity.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {

    public final int resultCode;
    public final Intent data;
    public static final Creator CREATOR = new Creator<ActivityResult>() {
        @Override
        public ActivityResult createFromParcel(Parcel in) {
            // The code is read into a local first because the parcel holds it first, while the
            // constructor takes the Intent first.
            int resultCode = in.readInt();
            // A zero flag means no Intent was written, so nothing more is read and data stays
            // null.
            return new ActivityResult(in.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(in), resultCode);
        }

        @Override
        public ActivityResult[] newArray(int size) {
            return new ActivityResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        String resultCodeString;
        // Any code other than RESULT_OK and RESULT_CANCELED prints as its number.
        switch(this.resultCode) {
            case Activity.RESULT_OK:
                resultCodeString = "RESULT_OK";
                break;
            case Activity.RESULT_CANCELED:
                resultCodeString = "RESULT_CANCELED";
                break;
            default:
                resultCodeString = String.valueOf(this.resultCode);
        }

        return "ActivityResult{resultCode=" + resultCodeString + ", data=" + this.data + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode);
        // The flag lets a null Intent round-trip: with no Intent, only the two ints go into the
        // parcel.
        dest.writeInt(this.data == null ? 0 : 1);
        if (this.data != null) {
            this.data.writeToParcel(dest, flags);
        }

    }

    public ActivityResult(Intent data, int resultCode) {
        this.resultCode = resultCode;
        this.data = data;
    }


}
