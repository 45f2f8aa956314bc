/*
 * Logs a failed Rx subscription to Logcat under the "SeriesPresenter" tag.
 */
package com.bririlor.v2.ui.recently

import android.util.Log

import io.reactivex.functions.Consumer

internal object RecentlyErrorConsumer: Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        Log.e("SeriesPresenter", "getSeriesList().subscribe error \n$e")
    }
}
