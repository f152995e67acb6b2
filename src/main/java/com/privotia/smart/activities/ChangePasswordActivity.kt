/*
 * Shows the password-change screen and gives its three controls ChangePasswordClickListener
 * instances, each built with this activity and a distinct index: 0 for the back arrow, 1 for
 * proceed and 2 for finish. The two text fields are bound in onCreate and left public, so code
 * that holds the activity can read them afterwards.
 */
package com.privotia.smart.activities

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import com.privotia.smart.R
import app.listeners.ChangePasswordClickListener

class ChangePasswordActivity : BaseActivity() {

    /**
     * Both fields are unset until onCreate runs, and reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var txtPassword: TextView
    lateinit var txtPasswordConfirm: TextView

    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        txtPassword = findViewById(R.id.passwordField)
        txtPasswordConfirm = findViewById(R.id.newPasswordLabel)
        findViewById<ImageView>(R.id.backArrowBackgroundView).setOnClickListener(ChangePasswordClickListener(this, 0))
        findViewById<Button>(R.id.proceedButton).setOnClickListener(ChangePasswordClickListener(this, 1))
        findViewById<Button>(R.id.finishButton).setOnClickListener(ChangePasswordClickListener(this, 2))
    }

}
