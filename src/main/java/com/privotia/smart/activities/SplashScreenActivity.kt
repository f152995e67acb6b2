/*
 * Shows the splash layout and starts a HostLookupCoroutine on the main dispatcher.
 * loginWithSavedCredentials takes a hostname, reads the stored credentials and queues a login
 * request whose result goes to a SplashBridge.
 */
package com.privotia.smart.activities

import app.core.PasswordCipher
import android.content.Context
import android.os.Bundle
import app.base.BaseActivity
import app.splash.bridge.SplashBridge
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import com.privotia.smart.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.listeners.HostLookupCoroutine
import app.listeners2.NetworkClient
import kotlinx.coroutines.launch

class SplashScreenActivity : BaseActivity() {

    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dispatchers.Main posts the coroutine instead of running it in place, so setContentView
        // below still completes before the block starts.
        CoroutineScope(Dispatchers.Main).launch(block = HostLookupCoroutine(this))
        setContentView(R.layout.activity_splash_screen)
    }

    fun loginWithSavedCredentials(hostname: String?) {
        val savedUsername: String? = getSharedPreferences("APPDATA", MODE_PRIVATE).getString("USERNAME", "")
        // These keys are USERNAME and PASSWORD, not the underscored keys the login screen fills
        // its fields from. If decrypt returns null, the !! below throws.
        val savedPassword: String? = PasswordCipher.decrypt(getSharedPreferences("APPDATA", MODE_PRIVATE).getString("PASSWORD", ""))
        val loginRequest = NetworkClient.login(this, hostname, savedUsername!!, savedPassword!!)
        val apiClient = NetworkClient.getApiClient()
        apiClient.newCall(loginRequest).enqueue(SplashBridge(25, this))
    }
}
