/*
 * Sets up and starts a proxy server at host:port on whatever thread runs it. It builds an
 * authenticator holding one range object paired with a null entry, then creates the server around
 * that authenticator and stores it in server. Last it calls c_2.e with the address and f on the
 * server. Any exception is printed and ends the run.
 */
package com.privotia.smart.services;

import java.util.Vector;

import d5.a_2;
import d5.c_2;

import e5.b_2;

public final class ProxyTask implements Runnable{

    public String host;
    public String port;
    public String username;
    public String password;
    public c_2 server;

    @Override
    public final void run(){

        try {
            b_2 authenticator = new b_2();
            authenticator.a = null;
            authenticator.b = null;
            authenticator.c = new Vector();
            authenticator.d = new Vector();

            a_2 range = new a_2();
            range.a();

            // Both vectors get their entry under the authenticator's lock, so the range and its
            // null partner sit at the same index.
            synchronized (authenticator) {
                authenticator.c.addElement(range);
                authenticator.d.addElement(null);
            }

            c_2 proxyServer = new c_2();
            proxyServer.X = null;
            proxyServer.Y = null;
            proxyServer.Z = null;
            proxyServer.a0 = null;
            proxyServer.b0 = null;
            proxyServer.W = authenticator;
            String address = this.host + ":" + this.port;
            // server is assigned before the calls below, so it stays set even if they throw.
            server = proxyServer;
            c_2.e(address);
            server.f();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
