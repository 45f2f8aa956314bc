/*
 * Hosts the recently-viewed list screen. It reads the "Category" and "titleResId" extras, passes
 * both to a new RecentlyFragment as arguments, adds that fragment into recentlyFrameLayout and
 * attaches a RecentlyPresenter to it. It also sets up the banner ad, and the toolbar's Up button
 * acts as Back.
 */
package com.bririlor.v2.ui.recently

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem

import com.bririlor.v2.R
import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.service.ad.AdHelper
import com.bririlor.v2.util.addContentFragment

class RecentlyActivity : AppCompatActivity() {

    private var category : Category? = null
    private var titleResId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_recently)
        setSupportActionBar(findViewById(R.id.recentlyToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing "Category" extra makes this non-null cast throw, so every caller must supply
        // it.
        category = intent.getSerializableExtra("Category") as Category
        // This stays -1 when the launching intent has no title resource.
        titleResId = intent.getIntExtra("titleResId", -1)

        val recentlyFragment = RecentlyFragment()
        val bundle = Bundle()
        bundle.putInt("titleResId", titleResId)
        bundle.putSerializable("Category", category)
        recentlyFragment.arguments = bundle
        addContentFragment(this, R.id.recentlyFrameLayout, recentlyFragment)

        RecentlyPresenter().attachView(recentlyFragment)

        // main adView
        AdHelper().initAdView(findViewById(R.id.adRecentlyView))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Treats Up like the Back button instead of navigating to a parent activity.
            android.R.id.home -> { // This ID represents the Home or Up button.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
