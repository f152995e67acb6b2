/*
 * Lists the available services. ServiceRepository.loadServices supplies them and a ServiceAdapter
 * shows them, and a selection goes to a ServiceSelectCallback built with index 16 and this
 * activity. The back arrow uses NavigationClickListener index 3.
 */
package com.privotia.smart.activities

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.list.ServiceAdapter
import app.base.BaseActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import com.privotia.smart.R
import handlers.ServiceSelectCallback
import app.listeners.NavigationClickListener
import app.repository.ServiceRepository

class ServiceActivity : BaseActivity() {

    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onBackPressed() {
        // System back also sets RESULT_CANCELED, so leaving without a choice reports a cancelled
        // result.
        super.onBackPressed()
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_services)

        findViewById<ImageView>(R.id.backArrowBackgroundView).setOnClickListener(NavigationClickListener(3, this))

        val services = ServiceRepository.loadServices()
        findViewById<RecyclerView>(R.id.tabRecyclerView).setAdapter(ServiceAdapter(this, services, ServiceSelectCallback(16, this)))
    }
}
