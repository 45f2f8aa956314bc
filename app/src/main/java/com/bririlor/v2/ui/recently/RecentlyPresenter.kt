/*
 * Loads the contents behind one main-screen category through the main service, keeps them, and
 * serves their names by position. A tap passes the content to the view, or null for a position
 * past the end.
 */
package com.bririlor.v2.ui.recently

import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.service.main.IMainServiceImpl
import com.bririlor.v2.ui.CommonPresenter
import io.reactivex.disposables.Disposable

class RecentlyPresenter : CommonPresenter<RecentlyContract.View>(), RecentlyContract.Presenter {

    private var contents: List<ContentVO> = listOf()

    override fun getData(category: Category) {
        var disposable: Disposable? = null
        // Each success replaces the list before the view is told.
        disposable = IMainServiceImpl().getMainMoreContents(category).subscribe({
            contents = it
            getView()?.notifyData(disposable)
        }, RecentlyErrorConsumer)
    }

    fun listSize() = contents.size

    fun rowAtPosition(position: Int, row: RecentlyRowView) {
        row.setRecentlyContentName(contents[position].name)
    }

    fun goDetail(position: Int) {
        getView()?.onItemClick(contents.getOrNull(position))
    }
}
