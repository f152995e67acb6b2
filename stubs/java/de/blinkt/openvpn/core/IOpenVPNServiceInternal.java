// Stand-in for ics-openvpn's IOpenVPNServiceInternal (an AIDL interface): the call the app makes on
// the binder OpenVPNService returns for de.blinkt.openvpn.START_SERVICE.
package de.blinkt.openvpn.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenVPNServiceInternal extends IInterface {
    /**
     * Only stopVPN is declared; the library's AIDL interface has more calls, such as protect.
     */
    boolean stopVPN(boolean replaceConnection) throws RemoteException;
}
