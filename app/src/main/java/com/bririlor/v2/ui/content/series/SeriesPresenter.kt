/*
 * Loads a series' episodes by category and name, keeps them, and serves their names to the list by
 * position. A tap passes the episode to the view, or null for a position past the end.
 */
package com.bririlor.v2.ui.content.series

import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.service.contents.IContentsServiceImpl
import com.bririlor.v2.ui.CommonPresenter
import io.reactivex.disposables.Disposable

/**
 * The episodes of a series.
 */
class SeriesPresenter : CommonPresenter<SeriesContract.View>(), SeriesContract.Presenter {

    private var series: List<ContentVO> = listOf()

    override fun getData(category: Category, name: String) {
        var disposable: Disposable? = null
        // Each success replaces the whole list before the view is told.
        disposable = IContentsServiceImpl().getSeriesList(category, name).subscribe({
            series = it
            getView()?.notifyData(disposable)
        }, SeriesErrorLogger)
    }

    fun listSize() = series.size

    fun rowAtPosition(position: Int, row: SeriesRowView) {
        // Indexes directly, so position must be below listSize.
        row.setSeriesName(series[position].name)
    }

    fun goDetailContent(position: Int) {
        getView()?.onItemClick(series.getOrNull(position))
    }
}
