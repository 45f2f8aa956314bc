/*
 * Declares the detail screen's view and presenter contract. The view handles link clicks,
 * thumbnail loading and data-refresh notices that carry a Disposable. The presenter fetches data
 * by category, index and name.
 */
package com.bririlor.v2.ui.content.detail

import android.widget.ImageView
import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.ui.BasePresenter
import com.bririlor.v2.ui.BaseView
import com.v1.videoparsing.model.LinkVO
import io.reactivex.disposables.Disposable

interface DetailContract {

    interface View: BaseView {

        fun onItemClick(video: LinkVO?)
        fun loadThumbnail(url: String?, imageView: ImageView)
        fun notifyData(disposable: Disposable?)
    }

    interface Presenter : BasePresenter<View> {

        fun getData(category: Category, idx: Int, name: String)
    }
}
