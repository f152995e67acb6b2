// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package gmsbinder;

import android.os.Parcel;

public class ParcelHelper {
    public static void writeStrongInterface(Parcel parcel, Object value) {
    }

    public static void writeParcelable(Parcel parcel, Object value) {
    }
}
