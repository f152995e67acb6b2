/*
 * Shows the servers of the last chosen service in an expandable list. The service is parsed from
 * LAST_SERVICE in the APPDATA preferences and wrapped in a ServerListAdapter. Child clicks go to a
 * ServerChildClickListener that holds both the adapter and the activity.
 */
package com.privotia.smart.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.ProgressBar
import app.list.ServerListAdapter
import app.base.BaseActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import com.privotia.smart.R
import app.listeners.NavigationClickListener
import app.listeners.ServerChildClickListener
import app.repository.ServiceRepository

class ServerActivity : BaseActivity() {

    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onBackPressed() {
        // System back ends this screen and sets RESULT_CANCELED.
        super.onBackPressed()
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server)

        findViewById<ImageView>(R.id.backArrowBackgroundView).setOnClickListener(NavigationClickListener(2, this))

        // The list is built synchronously below, so the loading indicator is hidden from the
        // start.
        findViewById<ProgressBar>(R.id.loadingIndicator).visibility = View.GONE

        val listView = findViewById<ExpandableListView>(R.id.serverExpandableListView)
        // When LAST_SERVICE is unset, the empty default reaches parseService, and if parseService
        // then returns null, the !! on the next line throws.
        val service = ServiceRepository.parseService(getSharedPreferences("APPDATA", MODE_PRIVATE).getString("LAST_SERVICE", "")!!)
        val adapter = ServerListAdapter(this, service!!)

        listView.setOnChildClickListener(ServerChildClickListener(adapter, this))
        listView.setAdapter(adapter)
    }
}
