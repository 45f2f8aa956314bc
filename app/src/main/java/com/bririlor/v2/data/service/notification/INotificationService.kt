/*
 * Declares the notification source as an Observable that emits the whole notification list.
 */
package com.bririlor.v2.data.service.notification

import com.bririlor.v2.data.model.NotificationVO

import io.reactivex.Observable

interface INotificationService {
    fun getNotifications(): Observable<List<NotificationVO>>
}
