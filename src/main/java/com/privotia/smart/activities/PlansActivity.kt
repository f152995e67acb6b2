/*
 * Lists purchasable plans. Each JSON object in ConfigHolder.plans becomes a PlanInfo, and the list
 * goes to an InstalledPackageAdapter whose item events go to a BlackholeController. There is no
 * attachBaseContext override, so this screen's context is not wrapped by ViewPump.
 */
package com.privotia.smart.activities

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.list.InstalledPackageAdapter
import app.base.BaseActivity
import com.privotia.smart.R
import controllers.BlackholeController
import app.core.ConfigHolder
import java.util.ArrayList
import app.listeners.NavigationClickListener
import models.PlanInfo

class PlansActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plans)

        findViewById<ImageView>(R.id.backArrowBackgroundView).setOnClickListener(NavigationClickListener(1, this))

        val planList = ArrayList<PlanInfo>()
        val plans = ConfigHolder.plans
        // A null plans array leaves the list empty, so the screen shows no plans instead of
        // failing.
        if (plans != null) {
            for (index in 0 until plans.length()) {
                val planObject = ConfigHolder.plans!!.getJSONObject(index)
                // optString turns a missing field into an empty string, so a plan without, for
                // example, a Color field still yields a PlanInfo.
                planList.add(
                    PlanInfo(
                        planObject.optString("Duration"),
                        planObject.optString("DurationUnit"),
                        planObject.optString("GiftDuration"),
                        planObject.optString("Price"),
                        planObject.optString("PriceUnit"),
                        planObject.optString("DataUrl"),
                        planObject.optString("Color")
                    )
                )
            }
        }

        val listener = BlackholeController(this)
        val planAdapter = InstalledPackageAdapter(planList, listener)
        val planRecyclerView = findViewById<RecyclerView>(R.id.planRecyclerView)
        planRecyclerView.setAdapter(planAdapter)
    }
}
