// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package glideoptions;

import java.security.MessageDigest;

public interface CacheKeyUpdater {
    void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
