/*
 * Loads the notification list through the notification service, keeps it, and serves titles and
 * dates by position. A tap passes the chosen notification to the view.
 */
package com.bririlor.v2.ui.noti

import com.bririlor.v2.data.model.NotificationVO
import com.bririlor.v2.data.service.notification.INotificationServiceImpl
import com.bririlor.v2.ui.CommonPresenter
import io.reactivex.disposables.Disposable

class NotiPresenter : CommonPresenter<NotiContract.View>(), NotiContract.Presenter {

    private var notifications: List<NotificationVO> = listOf()

    override fun getData() {
        var disposable: Disposable? = null
        disposable = INotificationServiceImpl().getNotifications().subscribe({
            notifications = it
            getView()?.notifyData(disposable)
        }, GetDataErrorConsumer)
    }

    fun getListCount() = notifications.size

    fun rowAtPosition(position: Int, row: NotiRowView) {
        // Indexes directly, so position must be below getListCount.
        row.setTitle(notifications[position].title)
        row.setRegDt(notifications[position].createDt)
    }

    override fun goDetail(position: Int) {
        // A position past the end is ignored.
        notifications.getOrNull(position)?.let { getView()?.clickNoti(it) }
    }
}
