package com.privotia.smart.activities

import android.content.Context
import android.os.Bundle
import base.BaseActivity
import app.splash.bridge.SplashBridge
import com.bumptech.glide.c_2
import com.privotia.smart.R
import coroutines.CoroutineLauncher
import coroutines.MainDispatchers
import app.listeners.HostLookupCoroutine
import app.listeners2.NetworkClient
import request.RequestTask

class SplashScreenActivity : BaseActivity() {

    companion object {
        const val NESTED_SCROLL_INITIAL_VALUE = 0
    }

    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            super.attachBaseContext(c_2.a(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CoroutineLauncher.launch(CoroutineLauncher.createScope(MainDispatchers.main), null, HostLookupCoroutine(this, null), 3)
        setContentView(R.layout.activity_splash_screen)
    }

    fun loginWithSavedCredentials(hostname: String?) {
        val savedUsername: String? = getSharedPreferences("APPDATA", 0).getString("USERNAME", "")
        val savedPassword: String? = getSharedPreferences("APPDATA", 0).getString("PASSWORD", "")
        val loginRequest = NetworkClient.login(this, hostname, savedUsername!!, savedPassword!!)
        val apiClient = NetworkClient.getApiClient()
        RequestTask(apiClient, loginRequest).execute(SplashBridge(25, this))
    }
}
