// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package proxy;

public class ProxyClient {
    public Object session;

    public void onStatus(Object status) {
    }

    public void connect(String host, String port, int kind, boolean flag) {
    }
}
