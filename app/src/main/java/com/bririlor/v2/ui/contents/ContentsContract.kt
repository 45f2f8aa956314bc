/*
 * Defines the view-presenter pair for the contents screen. The presenter takes category, search,
 * sort and tag inputs through getData and list taps through goDetail. It answers by calling back
 * into the View's notify methods, each of which receives the Disposable of the load that produced
 * the change. Thumbnail loading runs from the presenter to the view.
 */
package com.bririlor.v2.ui.contents

import android.widget.ImageView

import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.ui.BasePresenter
import com.bririlor.v2.ui.BaseView

import io.reactivex.disposables.Disposable

interface ContentsContract {
    interface View : BaseView {
        fun loadThumbnail(url: String, imageView: ImageView)

        fun onItemClick(content: ContentVO?)
        fun notifyEmptyData(disposable: Disposable?)
        fun notifyData(disposable: Disposable?, isFirst: Boolean)
        fun notifyUpdateView(disposable: Disposable?)
        fun notifyPagingData()
        fun notifyDataSetChanged()

        fun loadingProgressBar()

        fun showRecommendData(content: ContentVO, type: Category)
    }

    interface Presenter : BasePresenter<View> {
        fun initStandardPosition()

        fun setImageThumbnail(url: String, imageView: ImageView)

        fun getData(type: Category, search: String, sort: String?, tag: String?)

        fun goDetail(position: Int)
    }
}
