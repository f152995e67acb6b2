// Stand-in for ics-openvpn's VpnStatus: the engine's status registry. Keeps the last state and
// tells every registered StateListener about each change; a new listener gets the last state at
// once.
package de.blinkt.openvpn.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.Vector;

public class VpnStatus {
    private static final String TAG = "OpenVPN";

    public static ConnectionStatus mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

    private static String mLaststate = "NOPROCESS";
    private static String mLaststatemsg = "";
    private static int mLastStateresid = 0;
    private static final Vector<StateListener> stateListener = new Vector<>();

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);

        void setConnectedVPN(String uuid);
    }

    public static synchronized void addStateListener(StateListener sl) {
        if (!stateListener.contains(sl)) {
            stateListener.add(sl);
            sl.updateState(mLaststate, mLaststatemsg, mLastStateresid, mLastLevel);
        }
    }

    public static synchronized void removeStateListener(StateListener sl) {
        stateListener.remove(sl);
    }

    public static synchronized void updateStateString(String state, String msg, int resid, ConnectionStatus level) {
        mLaststate = state;
        mLaststatemsg = msg;
        mLastStateresid = resid;
        mLastLevel = level;
        Log.i(TAG, "state " + state + " " + level + (msg.isEmpty() ? "" : " " + msg));
        // A listener may remove itself while being told.
        for (StateListener sl : new ArrayList<>(stateListener)) {
            sl.updateState(state, msg, resid, level);
        }
    }

    public static synchronized void setConnectedVPNProfile(String uuid) {
        for (StateListener sl : new ArrayList<>(stateListener)) {
            sl.setConnectedVPN(uuid);
        }
    }

    public static void logException(String context, Exception e) {
        // Only writes to logcat, where the library also adds the entry to its log buffer for log
        // listeners.
        Log.e(TAG, context, e);
    }
}
