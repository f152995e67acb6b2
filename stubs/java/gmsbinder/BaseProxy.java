// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package gmsbinder;

import android.os.Parcel;

public class BaseProxy {
    public String descriptor;

    public void transact(Parcel parcel, int code) {
    }
}
