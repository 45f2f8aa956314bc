/*
 * An RxJava error consumer that only logs the received Throwable to Logcat under the
 * "NotiPresenter" tag, then swallows it.
 */
package com.bririlor.v2.ui.noti

import android.util.Log

import io.reactivex.functions.Consumer

internal object GetDataErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("NotiPresenter", "getNotifications().subscribe error \n$e")
    }
}
