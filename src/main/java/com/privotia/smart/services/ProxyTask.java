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
    public c_2 tunnel;

    @Override
    public final void run(){

        try {
            b_2 parameters = new b_2();
            parameters.a = null;
            parameters.b = null;
            parameters.c = new Vector();
            parameters.d = new Vector();

            a_2 info = new a_2();
            info.a();

            synchronized (parameters) {
                parameters.c.addElement(info);
                parameters.d.addElement((Object)null);
            }

            c_2 h = new c_2();
            h.X = null;
            h.Y = null;
            h.Z = null;
            h.a0 = null;
            h.b0 = null;
            h.W = parameters;
            String uploadData = this.host + ":" + this.port;
            // tunnel is assigned before the calls below, so it stays set even if they throw.
            tunnel = h;
            c_2.e(uploadData);
            tunnel.f();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
