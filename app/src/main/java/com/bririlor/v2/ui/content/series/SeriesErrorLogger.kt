/*
 * Logs an Rx error under the SeriesPresenter tag, with the error on a new line.
 */
package com.bririlor.v2.ui.content.series

import android.util.Log

import io.reactivex.functions.Consumer

object SeriesErrorLogger : Consumer<Throwable?> {
    override fun accept(error: Throwable?) {
        Log.e("SeriesPresenter", "getSeriesList().subscribe error \n$error")
    }

}
