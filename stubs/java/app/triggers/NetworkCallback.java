// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.triggers;

import java.io.IOException;
import java.util.Map;

public interface NetworkCallback {
    void onNetworkResult(String str, int status, IOException iOException, byte[] bArr, Map map);
}
