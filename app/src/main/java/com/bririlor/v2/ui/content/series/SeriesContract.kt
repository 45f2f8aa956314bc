/*
 * Declares the series screen contract: the presenter loads by category and name, and the view
 * receives the list's disposable, row clicks and image loads.
 */
package com.bririlor.v2.ui.content.series

import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.ui.BasePresenter
import com.bririlor.v2.ui.BaseView

import io.reactivex.disposables.Disposable

/**
 * 회차 정보
 */
interface SeriesContract {
    interface View : BaseView {
        fun onItemClick(series: ContentVO?)
        fun loadImage(thumb: String)
        fun notifyData(disposable: Disposable?)
    }

    interface Presenter : BasePresenter<View> {
        fun getData(category: Category, name: String)
    }
}
