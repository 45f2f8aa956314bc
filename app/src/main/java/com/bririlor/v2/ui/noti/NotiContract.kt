/*
 * Pairs the notification list view with its presenter: the presenter loads data and resolves row
 * clicks, and the view takes the load's Disposable and opens a chosen notification.
 */
package com.bririlor.v2.ui.noti

import com.bririlor.v2.data.model.NotificationVO
import com.bririlor.v2.ui.BasePresenter
import com.bririlor.v2.ui.BaseView

import io.reactivex.disposables.Disposable

interface NotiContract {
    interface View : BaseView {
        fun clickNoti(noti: NotificationVO)
        fun notifyData(disposable: Disposable?)
    }

    interface Presenter : BasePresenter<View> {
        fun getData()
        fun goDetail(position: Int)
    }
}
