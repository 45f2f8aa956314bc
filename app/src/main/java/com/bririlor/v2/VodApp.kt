/*
 * Holds process-wide state for the app: a static handle to the Application for code with no
 * Context, a user-agent string, a lazily created analytics tracker, and factories for the media
 * player's data sources. The handle is set at construction, while userAgent and the analytics
 * instance are only set in onCreate, so callers that run earlier see the empty agent or a null
 * tracker.
 */
package com.bririlor.v2

import android.app.Application
import android.content.Context
import android.os.Build

import com.bririlor.v2.data.service.firebase.PushNotificationManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker

class VodApp : Application() {

    init {
        // Runs at construction, so applicationContext() is usable from then on; before that its !!
        // throws.
        instance = this
    }


    companion object {
        private var sAnalytics: GoogleAnalytics? = null
        private var tracker: Tracker? = null
        private var instance: VodApp? = null

        var userAgent: String = ""

        fun applicationContext(): Context {
            return instance!!.applicationContext
        }
    }

    override fun onCreate() {
        super.onCreate()
        userAgent = Util.getUserAgent(this, getString(R.string.app_name))
        sAnalytics = GoogleAnalytics.getInstance(this)

        // Notification channels exist only from API 26 on, so older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PushNotificationManager.createNotificationChannel(this)
        }
    }

    /**
     * Synchronized so two threads asking at once cannot create two trackers.
     */
    @Synchronized
    fun getDefaultTracker() : Tracker? {
        if (tracker == null) {
            tracker = sAnalytics?.newTracker(R.xml.analytics_tracker)
        }
        return tracker
    }

    val defaultTracker: Tracker? @JvmName("defaultTracker") get() = getDefaultTracker()

    fun buildDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter): DataSource.Factory {
        // Wraps the HTTP factory so the same factory can also read local and asset URIs, with HTTP
        // requests sharing one bandwidth meter.
        return DefaultDataSourceFactory(this, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter))
    }

    fun buildHttpDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter): HttpDataSource.Factory {
        return DefaultHttpDataSourceFactory(userAgent, bandwidthMeter)
    }

    fun useExtensionRenderers(): Boolean {
        // True only when the build flavor is exactly "withExtensions".
        return "withExtensions" == BuildConfig.FLAVOR
    }
}
