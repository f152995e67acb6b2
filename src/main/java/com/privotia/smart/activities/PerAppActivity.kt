package com.privotia.smart.activities

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.bumptech.glide.c_2
import com.privotia.smart.R
import app.core.AndroidHelpers
import app.listeners.NavigationClickListener
import tasks.ActivityRunnable

class PerAppActivity : BaseActivity() {

    companion object {
        const val NESTED_SCROLL_INITIAL_VALUE = 0
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(c_2.a(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_perapp)

        findViewById<ImageView>(R.id.backArrowBackgroundView).setOnClickListener(NavigationClickListener(0, this))

        val recyclerView = findViewById<RecyclerView>(R.id.appRecyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(1))
        AndroidHelpers.postToUiThread(this)
        // The app list is filled in off the main thread
        AsyncTask.execute(ActivityRunnable(this, 21, recyclerView))
    }
}
