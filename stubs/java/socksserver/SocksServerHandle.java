// Stand-in for the server object of the SOCKS library (a jsocks-style ProxyServer) that the app
// bundled for its in-process SOCKS path (ProxyTask, reached only from the uncalled
// ProxyVPNService.startSocksDaemon()). ProxyVPNService reads only its listening socket, to close it.
package socksserver;

import java.net.ServerSocket;

public class SocksServerHandle {
    public ServerSocket serverSocket;
}
