/*
 * Intent-extra keys and mode values for WireguardService, each prefixed with the class's toString,
 * for example "class com.privotia.smart.services.WireguardService/MODE_KEY".
 */
package com.privotia.smart.services;

public abstract class WireguardKeys {

    //You can use them to put/get wireguard service options
    public static final String configKey = WireguardService.class.toString() + "/CONFIG_KEY";

    public static final String modeKey =  WireguardService.class.toString() + "/MODE_KEY";

    public static final String modeConnect =  WireguardService.class.toString() + "/MODE_VALUE/CONNECT";

    public static final String modeDisconnect =  WireguardService.class.toString() + "/MODE_VALUE/DISCONNECT";

}
