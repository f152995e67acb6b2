// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package androidx.work.impl;

public class WorkDatabase_Impl extends WorkDatabase {
}
