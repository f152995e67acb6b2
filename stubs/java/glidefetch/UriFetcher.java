// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package glidefetch;

import android.content.ContentResolver;
import android.net.Uri;

public class UriFetcher implements DataFetcher {
    public UriFetcher(int kind, Uri uri, ContentResolver contentResolver) {
    }
}
