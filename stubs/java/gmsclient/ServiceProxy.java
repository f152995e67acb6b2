// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package gmsclient;

import gmsbinder.BaseProxy;

public class ServiceProxy extends BaseProxy {
}
