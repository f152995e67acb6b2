// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package gmsclient;

import gmsapi.BaseClient;

public class ClientImpl extends BaseClient {
}
