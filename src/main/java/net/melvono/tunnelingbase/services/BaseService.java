package net.melvono.tunnelingbase.services;

import android.content.Context;
import android.net.VpnService;

import net.melvono.tunnelingbase.ProxyConfig;
import net.melvono.tunnelingbase.events.VPNMessage;
import net.melvono.tunnelingbase.tools.Constants;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseService extends VpnService {
    public static String ServiceName = "__SERVICE_NAME__";
    /**
     * Volatile so a write from one thread is seen by others reading the service name.
     */
    public volatile Constants.ServiceName serviceName = Constants.ServiceName.NONE;

    private volatile Constants.State state = Constants.State.INIT;

    /**
     * Static and non-final: any reassignment affects every instance and class.
     */
    public static String RemoteServer = "__REMOTE_SERVER__";
    public static String RemotePort = "__REMOTE_PORT__";
    public static String Password = "__PASSWORD__";
    public static String Username = "__USERNAME__";
    public static String Encryption = "__ENCRYPTION__";
    public static String ProfileName = "__PROFILE_NAME__";
    public static String ProxyName = "__PROXY_NAME__";

    public abstract Context getContext();
    public abstract void stopRunner();
    public abstract void startRunner(ProxyConfig proxyConfig);
    public abstract void stopBackgroundService();

    /**
     * Only posts the message; the private state field is not changed here.
     */
    public void changeState(VPNMessage.MessageType type) {
        EventBus.getDefault().post(new VPNMessage(type));
    }
}
