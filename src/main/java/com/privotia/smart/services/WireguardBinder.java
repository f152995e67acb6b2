/*
 * Binder that gives a bound client direct access to the WireguardService that created it.
 */
package com.privotia.smart.services;

import android.os.Binder;

public final class WireguardBinder extends Binder {

    public final WireguardService service;

    public WireguardBinder(WireguardService service) {
        this.service = service;
    }

}
