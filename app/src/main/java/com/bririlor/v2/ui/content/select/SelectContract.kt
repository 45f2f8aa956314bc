/*
 * Pairs the select screen's view and presenter: the presenter builds link types from a LinkVO list
 * and sends edit-link requests, and the view reacts to the result and opens the player or a chosen
 * item.
 */
package com.bririlor.v2.ui.content.select

import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.enum_.SiteType
import com.bririlor.v2.ui.BasePresenter
import com.bririlor.v2.ui.BaseView
import com.v1.videoparsing.model.LinkVO

interface SelectContract {
    interface View : BaseView {
        fun notifyData()
        fun successRequestEditLink()
        fun failRequestEditLink()
        fun onItemClick(video: LinkVO)
        fun goPlayer(movieUrl: String?)
    }

    interface Presenter : BasePresenter<View> {
        fun initTypes(result: List<LinkVO>)
        fun callRequestEditLink(idx: Int, reason: String, category: Category)
        fun convertTypeString(type: SiteType): String
    }
}
