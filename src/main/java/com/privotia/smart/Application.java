package com.privotia.smart;

import F3.g_2;
import F3.j_2;

import a3.h;

import android.content.Context;

import app.openconnect.core.ProfileManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.tencent.mmkv.MMKV;

import e6.l_2;

import h7.f_2;

import i4.a_2;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.lang.ref.WeakReference;
import java.security.Security;
import java.util.ArrayList;

import m5.q_2;

import org.strongswan.android.security.LocalCertificateKeyStoreProvider;

public class Application extends android.app.Application {
    public static WeakReference appContextRef;

    static {
        // Runs once at class load, so the provider is registered before onCreate runs.
        Security.addProvider(new LocalCertificateKeyStoreProvider());
    }

    public Application() {
        new WeakReference(this);
    }

    /**
     * Usable only after onCreate has run, because appContextRef stays null until then.
     */
    public static Context getAppContext() {
        return (Context) appContextRef.get();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        MMKV.l(this);
        // The application context is held weakly, so this reference alone never keeps it alive.
        appContextRef = new WeakReference(getApplicationContext());
        g_2.e(this);
        f_2 messagingStore = FirebaseMessaging.k;
        FirebaseMessaging firebaseMessaging;
        synchronized (FirebaseMessaging.class) {
            firebaseMessaging = FirebaseMessaging.getInstance(g_2.b());
        }
        firebaseMessaging.getClass();
        h taskSource = new h();
        firebaseMessaging.f.execute(new a_2(firebaseMessaging, 15, taskSource));
        taskSource.a.a(new j_2(17));
        u5.h.c.getClass();
        ArrayList arrayList = new ArrayList();
        // Installed as the global default, so every inflated view gets this font unless it sets
        // fontPath itself.
        arrayList.add(new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath("AirbnbCerealRegular.ttf").setFontAttrId(io.github.inflationx.calligraphy3.R.attr.fontPath).build()));
        u5.h.b = new u5.h(l_2.Q(arrayList));
        // A missing native library throws UnsatisfiedLinkError here and aborts startup.
        // openconnect and stoken load before ProfileManager.init, and androidbridge loads after
        // it.
        System.loadLibrary("openconnect");
        System.loadLibrary("stoken");
        ProfileManager.init(getApplicationContext());
        System.loadLibrary("androidbridge");
        int i = q_2.a;
    }
}
