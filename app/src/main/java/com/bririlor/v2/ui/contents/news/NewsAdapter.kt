/*
 * Extends the shared contents list with a sort bar inserted as row 1. Creating, typing and binding
 * rows each check for that bar first and pass every other row to ContentsAdapter, whose positions
 * are shifted back by one when bound. The bar's holder keeps exactly one of its three tab buttons
 * selected and sends the chosen order to the presenter as a string key. The presenter can also
 * push a selection back to the bar through selectedSort.
 */
package com.bririlor.v2.ui.contents.news

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.bririlor.v2.R
import com.bririlor.v2.ui.contents.ContentsAdapter
import com.bririlor.v2.ui.contents.ContentsPresenter

class NewsAdapter(presenter :ContentsPresenter) : ContentsAdapter(presenter) {
    /**
     * Only row 1 returns this view type; every other row keeps whatever type ContentsAdapter
     * reports.
     */
    private val SUB_HEADER_VIEW = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == SUB_HEADER_VIEW) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contents_news_sub_header, parent, false)
            holder = SubHeaderHolder(view)
        } else {
            // Types other than the sort bar are inflated and built by the parent adapter.
            holder = super.onCreateViewHolder(parent, viewType)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The presenter receives the sort bar holder itself, so it can set the current selection
        // on it.
        when(holder){
            is SubHeaderHolder -> presenter.newsSubHeader(holder)
            // the sub header takes one extra row, so the rest are shifted back by one
            else -> super.onBindViewHolder(holder, position - 1)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            1 -> SUB_HEADER_VIEW
            else -> super.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        // This adds two rows beyond the presenter's list: the sort bar at 1 and one more row from
        // the parent. With 10 items there are 12 rows, and row 11 binds parent position 10.
        return presenter.listSize() + 2
    }

    inner class SubHeaderHolder(view: View) : RecyclerView.ViewHolder(view), NewsRowView{
        private val tabRecent :Button = view.findViewById(R.id.tabRecent)
        private val tabAsc :Button = view.findViewById(R.id.tabAsc)
        private val tabDesc :Button = view.findViewById(R.id.tabDesc)

        init {
            // Each tab updates the highlight at once, then asks the presenter to sort by its key.
            tabRecent.setOnClickListener {
                v ->
                selectSortButton(v.id)
                presenter.clickSortData("RECENT")
            }

            tabAsc.setOnClickListener {
                v ->
                selectSortButton(v.id)
                presenter.clickSortData("ASC")
            }

            tabDesc.setOnClickListener {
                v ->

                    selectSortButton(v.id)
                presenter.clickSortData("DESC")
            }
        }

        override fun selectedSort(id: Int) {
            selectSortButton(id)
        }

        /**
         * An id other than the three tab ids leaves every button as it was.
         */
        fun selectSortButton(id: Int){
            when(id){
                R.id.tabRecent -> {
                    tabRecent.isSelected = true
                    tabAsc.isSelected = false
                    tabDesc.isSelected = false
                }
                R.id.tabAsc -> {
                    tabRecent.isSelected = false
                    tabAsc.isSelected = true
                    tabDesc.isSelected = false
                }
                R.id.tabDesc -> {
                    tabRecent.isSelected = false
                    tabAsc.isSelected = false
                    tabDesc.isSelected = true
                }
            }
        }
    }

}
