/*
 * Runs process-wide setup. The static block registers a certificate key store security provider
 * when the class loads. onCreate then initializes MMKV storage, Firebase and font injection, and
 * loads native libraries around ProfileManager.init.
 */
package com.privotia.smart;

import android.content.Context;
import android.util.Log;

import app.openconnect.core.ProfileManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tencent.mmkv.MMKV;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.Interceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.lang.ref.WeakReference;
import java.security.Security;
import java.util.ArrayList;

import org.strongswan.android.security.LocalCertificateKeyStoreProvider;

public class Application extends android.app.Application {
    /**
     * Null until onCreate runs, so getAppContext called earlier throws NullPointerException; once
     * set, get() can still return null if the context has been collected.
     */
    public static WeakReference<Context> appContextRef;

    static {
        Security.addProvider(new LocalCertificateKeyStoreProvider());
    }

    public static Context getAppContext() {
        return appContextRef.get();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        appContextRef = new WeakReference<>(getApplicationContext());
        FirebaseApp.initializeApp(this);
        // The token request completes asynchronously, and its result, or the failure's exception,
        // is only logged.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> Log.d("Firebase", "Token: " + (task.isSuccessful() ? task.getResult() : task.getException())));
        ViewPump.Builder viewPumpBuilder = ViewPump.builder();
        ArrayList<Interceptor> interceptors = new ArrayList<>();
        // Inflated views get this asset as their default font unless they set the fontPath
        // attribute.
        interceptors.add(new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath("AirbnbCerealRegular.ttf").setFontAttrId(io.github.inflationx.calligraphy3.R.attr.fontPath).build()));
        for (Interceptor interceptor : interceptors) {
            viewPumpBuilder.addInterceptor(interceptor);
        }
        ViewPump.init(viewPumpBuilder.build());
        // openconnect and stoken are loaded before ProfileManager.init runs, and androidbridge
        // only after it returns.
        System.loadLibrary("openconnect");
        System.loadLibrary("stoken");
        ProfileManager.init(getApplicationContext());
        System.loadLibrary("androidbridge");
    }
}
