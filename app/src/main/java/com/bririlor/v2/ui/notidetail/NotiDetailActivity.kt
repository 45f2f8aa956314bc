/*
 * Shows one notification passed in through the launching Intent: its title, creation date and a
 * scrollable description. These appear under a toolbar with an up button, alongside an ad view. A
 * screen view is sent to the analytics tracker on each resume, and the up button acts like back.
 */
package com.bririlor.v2.ui.notidetail

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.method.ScrollingMovementMethod
import android.view.MenuItem
import android.widget.TextView

import com.bririlor.v2.R
import com.bririlor.v2.VodApp
import com.bririlor.v2.data.model.NotificationVO
import com.bririlor.v2.data.service.ad.AdHelper
import com.google.android.gms.ads.AdView
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

class NotiDetailActivity : AppCompatActivity() {
    private lateinit var app: VodApp
    private var tracker: Tracker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_noti_detail)

        setSupportActionBar(findViewById(R.id.notiToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        app = application as VodApp
        tracker = app.defaultTracker

        // The extra must be present and be a NotificationVO. A missing extra makes this cast
        // throw, and the activity fails to start.
        val vo = intent.getSerializableExtra("Notification") as NotificationVO
        findViewById<TextView>(R.id.tvNotiDetailTitle).text = vo.title
        findViewById<TextView>(R.id.tvNotiDetailRegDt).text = vo.createDt
        findViewById<TextView>(R.id.tvNotiDetailDescription).text = vo.description
        // Lets a long description scroll inside its TextView.
        findViewById<TextView>(R.id.tvNotiDetailDescription).movementMethod = ScrollingMovementMethod()

        supportActionBar?.title = getString(R.string.menu_notification)

        AdHelper().initAdView(findViewById<AdView>(R.id.adNotiView))
    }


    override fun onResume() {
        super.onResume()
        // Uses the same screen name as the list fragment, so both screens report under one name.
        tracker?.setScreenName("공지 사항 리스트")
        tracker?.send(HitBuilders.ScreenViewBuilder().build())
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Treats up like back, returning to the previous screen rather than launching a
                // parent activity.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
