/*
 * Rx error consumer that logs each Throwable under the DetailPresenter tag.
 */
package com.bririlor.v2.ui.content.detail

import android.util.Log

import io.reactivex.functions.Consumer

object GetDataErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("DetailPresenter", "getVideoList().subscribe error \n" + e)
    }
}
