/*
 * Wraps the Retrofit notification client so the request runs on the IO scheduler and its result is
 * delivered on the Android main thread.
 */
package com.bririlor.v2.data.service.notification

import com.bririlor.v2.data.model.NotificationVO

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class INotificationServiceImpl : INotificationService {

    /**
     * Each instance builds its own client when it is constructed.
     */
    private val notiService: NotificationService = NotificationService.create()

    override fun getNotifications(): Observable<List<NotificationVO>> {
        return notiService.getNotifications()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
