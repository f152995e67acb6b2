// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package glideloaders;

import android.net.Uri;

import glidefetch.DataFetcher;

public interface LocalUriFetcherFactory {
    DataFetcher buildFetcher(Uri uri);
}
