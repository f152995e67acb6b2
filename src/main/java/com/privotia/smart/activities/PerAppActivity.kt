/*
 * Lists apps in a RecyclerView. onCreate sets up a fixed-size vertical list, then hands the view
 * to an ActivityRunnable through AsyncTask.execute, so the list is filled on a background thread
 * after onCreate returns. The back arrow gets a NavigationClickListener with index 0.
 */
package com.privotia.smart.activities

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import com.privotia.smart.R
import app.core.AndroidHelpers
import app.listeners.NavigationClickListener
import tasks.ActivityRunnable

class PerAppActivity : BaseActivity() {

    /**
     * Unlike the other screens, this override takes a non-null Context and always wraps it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_perapp)

        findViewById<ImageView>(R.id.backArrowBackgroundView).setOnClickListener(NavigationClickListener(0, this))

        val recyclerView = findViewById<RecyclerView>(R.id.appRecyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        AndroidHelpers.postToUiThread(this)
        // The app list is filled in off the main thread
        AsyncTask.execute(ActivityRunnable(this, 21, recyclerView))
    }
}
