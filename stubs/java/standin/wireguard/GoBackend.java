// Stand-in for WireGuard's GoBackend (com.wireguard.android.backend.GoBackend in the served
// com.wireguard.android:tunnel, which needs libwg-go and a tun device, neither of which exists
// here). It keeps the one running tunnel and its config as GoBackend does and runs the same checks;
// instead of starting wireguard-go it opens a TCP connection to each peer's endpoint, and a refused
// or timed-out connection is GoBackend's activation failure. Kept out of the library's package so
// the served class is not shadowed.
package standin.wireguard;

import android.content.Context;
import android.net.VpnService;

import com.wireguard.android.backend.Backend;
import com.wireguard.android.backend.BackendException;
import com.wireguard.android.backend.Statistics;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;
import com.wireguard.config.InetEndpoint;
import com.wireguard.config.Peer;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;

public final class GoBackend implements Backend {
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final Context context;
    private Tunnel currentTunnel;
    private Config currentConfig;

    public GoBackend(Context context) {
        this.context = context;
    }

    @Override
    public synchronized Set<String> getRunningTunnelNames() {
        return currentTunnel != null ? Collections.singleton(currentTunnel.getName()) : Collections.emptySet();
    }

    @Override
    public synchronized Tunnel.State getState(Tunnel tunnel) {
        return currentTunnel == tunnel ? Tunnel.State.UP : Tunnel.State.DOWN;
    }

    @Override
    public Statistics getStatistics(Tunnel tunnel) {
        // GoBackend reads the running tunnel's transfer counters from wireguard-go and returns
        // empty statistics for a tunnel that is not running. This stub always throws, whatever
        // tunnel it is given.
        throw new UnsupportedOperationException("no wireguard-go here, so no transfer statistics");
    }

    @Override
    public String getVersion() {
        // GoBackend returns the version string that wireguard-go reports. This stub always throws
        // instead.
        throw new UnsupportedOperationException("no wireguard-go here");
    }

    /**
     * As GoBackend: TOGGLE flips, UP replaces the running tunnel, DOWN stops the given one if it
     * runs. Returns the tunnel's state afterwards; a failed UP throws BackendException.
     */
    @Override
    public synchronized Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) throws Exception {
        Tunnel.State originalState = getState(tunnel);
        if (state == Tunnel.State.TOGGLE) {
            state = originalState == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        }
        if (state == originalState && tunnel == currentTunnel && config == currentConfig) {
            return originalState;
        }
        if (state == Tunnel.State.UP) {
            if (currentTunnel != null) {
                down(currentTunnel);
            }
            up(tunnel, config);
        } else if (tunnel == currentTunnel) {
            down(tunnel);
        }
        return getState(tunnel);
    }

    private void up(Tunnel tunnel, Config config) throws BackendException {
        if (config == null) {
            throw new BackendException(BackendException.Reason.TUNNEL_MISSING_CONFIG);
        }
        if (VpnService.prepare(context) != null) {
            throw new BackendException(BackendException.Reason.VPN_NOT_AUTHORIZED);
        }
        for (Peer peer : config.getPeers()) {
            Optional<InetEndpoint> endpoint = peer.getEndpoint();
            if (!endpoint.isPresent()) {
                continue;
            }
            Optional<InetEndpoint> resolved = endpoint.get().getResolved();
            if (!resolved.isPresent()) {
                throw new BackendException(BackendException.Reason.DNS_RESOLUTION_FAILURE, endpoint.get().getHost());
            }
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(resolved.get().getHost(), resolved.get().getPort()), CONNECT_TIMEOUT_MS);
            } catch (Exception e) {
                throw new BackendException(BackendException.Reason.GO_ACTIVATION_ERROR_CODE, -1);
            }
        }
        currentTunnel = tunnel;
        currentConfig = config;
        tunnel.onStateChange(Tunnel.State.UP);
    }

    private void down(Tunnel tunnel) {
        currentTunnel = null;
        currentConfig = null;
        tunnel.onStateChange(Tunnel.State.DOWN);
    }
}
