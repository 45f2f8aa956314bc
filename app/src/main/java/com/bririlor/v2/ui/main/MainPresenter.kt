/*
 * Loads the main screen's data through the main service and serves a fixed layout of eight rows
 * from SECTIONS and contentsOf. The notification row has one child. Content rows take their
 * children from the matching list in the loaded MainVO, and ad rows have no section and no
 * children. Taps on a child or on a more button become navigation calls on the view, carrying the
 * row's category.
 */
package com.bririlor.v2.ui.main

import android.view.View
import android.widget.ImageView
import com.bririlor.v2.R
import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.model.MainVO
import com.bririlor.v2.data.service.main.IMainServiceImpl
import com.bririlor.v2.ui.CommonPresenter
import io.reactivex.disposables.Disposable

/**
 * The main screen's sections, by row: 0 latest notification, 1 recent movies (cards), 2 ad,
 * 3 dramas, 4 entertainment, 5 ad, 6 overseas dramas, 7 news.
 */
class MainPresenter : CommonPresenter<MainContract.View>(), MainContract.Presenter {

    /**
     * Replaced on each successful load; before that, rows read from this default.
     */
    private var mainVO = MainVO()

    override fun getData() {
        var disposable: Disposable? = null
        disposable = IMainServiceImpl().getMainContentsList().subscribe({
            mainVO = it
            // Here it is a row index, not the result. The empty view shows only if every content
            // list is empty, because contentsOf gives the notification and ad rows nothing.
            if (SECTIONS.indices.all { contentsOf(it).isEmpty() }) getView()?.notifyEmptyData(disposable)
            else getView()?.notifyData(disposable)
        }, {
            // Any load failure shows the update view.
            getView()?.notifyUpdateView(disposable)
        })
    }

    fun listSize() = SECTIONS.size

    fun rowAtPosition(position: Int, row: MainRowView) {
        // Ad rows, at positions 2 and 5, have no section and are left untouched.
        val section = SECTIONS[position] ?: return
        getView()?.let { row.setTitle(it.setRowTitle(section.first)) }
        row.setContentList(position)
        row.clickMoreButton(position)
    }

    /** The more button's id is its section's row (MainAdapter.Holder.clickMoreButton). */
    fun clickListener(view: View) {
        // For example, the button with id 4 opens the entertainment list; an ad row's id, or an id
        // outside 0..7, does nothing.
        val section = SECTIONS.getOrNull(view.id) ?: return
        // The notification row opens the notification list instead of a category list.
        if (section.second == Category.NOTIFICATION) getView()?.goMoreNoti(section.first)
        else getView()?.goPageMoreData(section.first, section.second)
    }

    /**
     * Row 0 always has exactly one child, the latest notification; every other row counts its
     * list, so ad rows count 0.
     */
    fun childListSize(parentPosition: Int) = if (parentPosition == 0) 1 else contentsOf(parentPosition).size

    fun contentsRowAtPosition(parentPosition: Int, position: Int, row: MainContentTitleRow) {
        when (row) {
            is MainNotificationRow -> {
                row.setTitle(mainVO.recentNotification.title)
                row.setRegistrationDate(mainVO.recentNotification.createDt)
                row.setDescription(mainVO.recentNotification.description)
            }
            is MainContentsRowView -> contentsOf(parentPosition).getOrNull(position)?.let {
                row.setTitle(it.name)
                row.setThumbnail(it.thumbnail)
            }
            is MainContentsListRowView -> contentsOf(parentPosition).getOrNull(position)?.let {
                row.setTitle(it.name)
                row.setBackgroundPosition(position)
            }
        }
    }

    override fun contentClickEvent(parentPosition: Int, position: Int) {
        val content = contentsOf(parentPosition).getOrNull(position) ?: return
        // The !! holds because contentsOf is empty for rows 0, 2 and 5, so taps in those rows
        // return above.
        getView()?.goPageDetail(content, SECTIONS[parentPosition]!!.second)
    }

    fun goNotiDetail() {
        getView()?.goSelectNoti(mainVO.recentNotification)
    }

    override fun setImageThumbnail(url: String, imageView: ImageView) {
        getView()?.loadThumbnail(url, imageView)
    }

    override fun updateMessage() {
        // The message is empty when no view is attached.
        getView()?.showMessage(getView()?.setRowTitle(R.string.need_update_app) ?: "")
    }

    /**
     * Maps rows to MainVO lists; rows 0, 2 and 5, and any other index, get an empty list.
     */
    private fun contentsOf(parentPosition: Int): List<ContentVO> = when (parentPosition) {
        1 -> mainVO.recentMovies
        3 -> mainVO.recentDramas
        4 -> mainVO.recentEntertainment
        6 -> mainVO.recentEtcDramas
        7 -> mainVO.recentNews
        else -> emptyList()
    }

    companion object {
        /** Each row's title and category; the ad rows have none. */
        private val SECTIONS = listOf(
            R.string.main_notification to Category.NOTIFICATION,
            R.string.menu_movie to Category.MOVIE,
            null,
            R.string.menu_drama_kr_ing to Category.DRAMA_KR_ING,
            R.string.menu_entertainment to Category.ENTERTAINMENT,
            null,
            R.string.menu_drama_etc to Category.DRAMA_ETC,
            R.string.menu_news to Category.NEWS
        )
    }
}
