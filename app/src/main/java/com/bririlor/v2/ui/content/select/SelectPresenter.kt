/*
 * Holds the viewing choices that the parsing library returned and serves them to the select list
 * by position. A chosen entry is sent back to the view. The presenter also posts a link fix
 * request on an IO thread and reports success or failure to the view on the main thread.
 */
package com.bririlor.v2.ui.content.select

import android.util.Log
import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.enum_.SiteType
import com.bririlor.v2.data.service.request.RequestService
import com.bririlor.v2.ui.content.detail.DetailPresenter
import com.bririlor.v2.ui.CommonPresenter
import com.v1.videoparsing.model.LinkVO
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The viewing choices the library found for one link, and the request to fix a link.
 */
class SelectPresenter : CommonPresenter<SelectContract.View>(), SelectContract.Presenter {

    private var types: List<LinkVO> = listOf()

    override fun initTypes(result: List<LinkVO>) {
        // Replaces any earlier choices before telling the view.
        types = result
        getView()?.notifyData()
    }

    fun listSize() = types.size

    fun rowAtPosition(position: Int, row: SelectRowView) {
        // Indexing throws past the end, unlike goPlayer, which ignores such a position.
        row.setSelectTypeName(types[position].type)
        row.setSelectTypeBackground(position, types[position].linkType)
    }

    fun goPlayer(position: Int) {
        types.getOrNull(position)?.let { getView()?.onItemClick(it) }
    }

    override fun callRequestEditLink(idx: Int, reason: String, category: Category) {
        // The request runs on the IO scheduler, and both callbacks run on the main thread, where
        // they can touch views.
        RequestService.create().requestEditLink(idx, reason, category.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                getView()?.successRequestEditLink()
            }, {
                // A failure is logged and then reported; no retry is made.
                Log.e("SelectPresenter", "requestEditLink().subscribe error \n$it")
                getView()?.failRequestEditLink()
            })
    }

    /** The library's name for the site. */
    override fun convertTypeString(type: SiteType) = DetailPresenter.SITE_NAMES[type] ?: type.toString()
}
