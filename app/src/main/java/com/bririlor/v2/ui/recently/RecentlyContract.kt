/*
 * Defines the MVP pair for the recently screen: the presenter loads data for a Category, and the
 * view gets the subscription and item clicks.
 */
package com.bririlor.v2.ui.recently

import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.ui.BasePresenter
import com.bririlor.v2.ui.BaseView

import io.reactivex.disposables.Disposable

interface RecentlyContract {

    interface Presenter: BasePresenter<View> {

        fun getData(category: Category)
    }

    interface View: BaseView {

        fun notifyData(disposable : Disposable?)

        fun onItemClick(content: ContentVO?)
    }

}
