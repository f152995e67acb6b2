package net.melvono.tunnelingbase.tools;

public class Constants {

    /**
     * the available service names
     */
    public enum ServiceName {
        Cisco, OpenVPN, Stunnel,NONE
    }

    /**
     * the value for the current (selected) service name
     */
    public static ServiceName CurrentService = ServiceName.NONE;

}
