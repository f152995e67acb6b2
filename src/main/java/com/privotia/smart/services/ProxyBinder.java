/*
 * Binder that hands a bound client the ProxyVPNService it was created with.
 */
package com.privotia.smart.services;

import android.os.Binder;

public final class ProxyBinder extends Binder {

    public final ProxyVPNService service;

    public ProxyBinder(ProxyVPNService service) {
        this.service = service;
    }

}
