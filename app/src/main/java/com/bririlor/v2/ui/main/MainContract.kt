/*
 * Declares the contract between the main screen's view and its presenter. The presenter loads data
 * and reports one of three outcomes through the notify methods, handing over its subscription each
 * time, while the view handles navigation, image loading and string lookup for it.
 */
package com.bririlor.v2.ui.main

import android.widget.ImageView

import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.model.NotificationVO
import com.bririlor.v2.ui.BasePresenter
import com.bririlor.v2.ui.BaseView

import io.reactivex.disposables.Disposable

interface MainContract {
    interface View : BaseView {

        fun loadThumbnail(url: String, imageView: ImageView)

        /**
         * Each notify method passes along the subscription behind the result so the view can keep
         * it, and MainFragment stores it with setDisposable; null is accepted.
         */
        fun notifyUpdateView(disposable: Disposable?)
        fun notifyEmptyData(disposable: Disposable?)
        fun notifyData(disposable: Disposable?)

        /**
         * Turns a string resource id into the text shown as a row title.
         */
        fun setRowTitle(titleId: Int): String
        fun goPageMoreData(titleId: Int, type: Category)
        fun goPageDetail(content: ContentVO, type: Category)
        fun goSelectNoti(noti: NotificationVO)
        fun goMoreNoti(titleId: Int)

        fun showMessage(message: String)

    }

    interface Presenter : BasePresenter<MainContract.View> {
        fun getData()
        fun contentClickEvent(parentPosition: Int, position: Int)
        fun setImageThumbnail(url: String, imageView: ImageView)

        fun updateMessage()
    }
}
