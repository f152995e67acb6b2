/*
 * Signs the user in. onCreate fills the fields from the APPDATA preferences, lower-casing the
 * username and passing the stored password through PasswordCipher.decrypt. It gives the login,
 * back and register buttons LoginClickListener instances with indices 0, 1 and 2. attemptLogin
 * checks the fields, builds a request through NetworkClient for the given hostname and queues it,
 * and LoginResultListener receives the outcome.
 */
package com.privotia.smart.activities

import app.core.PasswordCipher
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.base.BaseActivity
import callbacks.LoginResultListener
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import com.google.firebase.analytics.FirebaseAnalytics
import com.privotia.smart.R
import app.core.AndroidHelpers
import app.core.DialogsKt.showImageDialog
import app.listeners.LoginClickListener
import app.listeners2.NetworkClient
import android.text.TextUtils

class LoginActivity : BaseActivity() {

    /**
     * These fields are public and set in onCreate, so code holding the activity can read the
     * entered values and the check box state.
     */
    lateinit var txtUsername: EditText
    lateinit var txtPassword: EditText
    lateinit var rememberMeCheckBox: CheckBox

    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val params = Bundle()
        params.putString("method", "OnCreate()")
        analytics.logEvent("LoginActivity", params)

        txtUsername = findViewById(R.id.usernameField)
        txtPassword = findViewById(R.id.passwordField)

        txtUsername.setText(getSharedPreferences("APPDATA", MODE_PRIVATE).getString("_USERNAME", "")?.lowercase() ?: "")
        txtPassword.setText(PasswordCipher.decrypt(getSharedPreferences("APPDATA", MODE_PRIVATE).getString("_PASSWORD", "")))

        val registerButton = findViewById<TextView>(R.id.registerButton)
        rememberMeCheckBox = findViewById(R.id.rememberMeCheckBox)
        val loginButton = findViewById<Button>(R.id.logInButton)
        val backButton = findViewById<Button>(R.id.backButton)

        loginButton.setOnClickListener(LoginClickListener(this, 0))
        backButton.setOnClickListener(LoginClickListener(this, 1))
        registerButton.setOnClickListener(LoginClickListener(this, 2))
    }

    fun attemptLogin(hostname: String?) {
        // Only empty text is refused, so a username or password made of spaces passes and is sent
        // to the server.
        if (TextUtils.isEmpty(txtUsername.text.toString()) || TextUtils.isEmpty(txtPassword.text.toString())) {
            showImageDialog(this, "Please enter your username and password", "OK", null, null)
            return
        }

        // The username is lower-cased here as well as on load, so a mixed-case entry is always
        // sent in lower case.
        val username = txtUsername.text.toString().lowercase()
        val password = txtPassword.text.toString()

        val loginRequest = NetworkClient.login(this, hostname, username, password)
        val apiClient = NetworkClient.getApiClient()
        AndroidHelpers.postToUiThread(this)
        // enqueue returns at once and runs the request on the client's own threads, so this method
        // ends before any result arrives.
        apiClient.newCall(loginRequest).enqueue(LoginResultListener(19, this))
    }
}
