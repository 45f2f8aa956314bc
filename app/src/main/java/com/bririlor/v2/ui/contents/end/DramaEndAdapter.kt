/*
 * Extends the contents list with a sub-header at adapter position 1 that holds the sort tabs and
 * the recommendations list, and hands every other row to ContentsAdapter. The presenter binds the
 * sub-header through dramaEndSubHeader, which receives the holder as a DramaEndRowView. When a tab
 * is clicked, the tab selection is updated here and the presenter is then asked to re-sort. Rows
 * after the sub-header reach the parent with their position lowered by one.
 */
package com.bririlor.v2.ui.contents.end

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.bririlor.v2.R
import com.bririlor.v2.ui.contents.ContentsAdapter
import com.bririlor.v2.ui.contents.ContentsCardAdapter
import com.bririlor.v2.ui.contents.ContentsPresenter

class DramaEndAdapter(val context: Context, presenter: ContentsPresenter) : ContentsAdapter(presenter) {

    /**
     * View type reserved for the sub-header; getItemViewType returns it only at position 1, and
     * onCreateViewHolder inflates the sub-header layout for it.
     */
    private val SUB_HEADER_VIEW = 2
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SubHeaderHolder) {
            presenter.dramaEndSubHeader(holder)
        } else {
            // Skips past the sub-header slot, so adapter position 3 is bound as parent position 2.
            super.onBindViewHolder(holder, position - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == SUB_HEADER_VIEW) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_contents_end_sub_header, parent, false)
            return SubHeaderHolder(view)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    /**
     * Two slots beyond the presenter's list, one of them the sub-header; with 10 items the adapter
     * reports 12 rows.
     */
    override fun getItemCount() = presenter.listSize() + 2

    override fun getItemViewType(position: Int): Int {
        return if (position == 1) {
            SUB_HEADER_VIEW
        } else {
            super.getItemViewType(position)
        }
    }


    inner class SubHeaderHolder(view: View) : RecyclerView.ViewHolder(view), DramaEndRowView {
        private val recommends: RecyclerView
        private val tabRecent: Button
        private val tabAsc: Button
        private val tabDesc: Button

        init {
            recommends = view.findViewById(R.id.recommendDramaEnd)
            tabRecent = view.findViewById(R.id.tabRecent)
            tabAsc = view.findViewById(R.id.tabAsc)
            tabDesc = view.findViewById(R.id.tabDesc)

            // Each tab highlights itself first, then asks the presenter to sort with its key:
            // RECENT, ASC or DESC.
            tabRecent.setOnClickListener {
                selectSortButton(it.id)
                presenter.clickSortData("RECENT")
            }
            tabAsc.setOnClickListener {
                selectSortButton(it.id)
                presenter.clickSortData("ASC")
            }
            tabDesc.setOnClickListener {
                selectSortButton(it.id)
                presenter.clickSortData("DESC")
            }
        }


        /**
         * Attaches a new horizontal card adapter, backed by the same presenter, each time it is
         * called.
         */
        override fun setRecommendsList() {
            val adapter = ContentsCardAdapter(presenter)
            recommends.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recommends.adapter = adapter
        }


        override fun selectedSort(id: Int) {
            selectSortButton(id)
        }


        /**
         * Leaves exactly one tab selected; an id that matches none of the three tabs changes
         * nothing.
         */
        fun selectSortButton(id: Int) {
            when(id) {
                R.id.tabRecent -> {
                    tabRecent.isSelected = true
                    tabAsc.isSelected = false
                    tabDesc.isSelected = false
                }
                R.id.tabAsc -> {
                    tabAsc.isSelected = true
                    tabRecent.isSelected = false
                    tabDesc.isSelected = false
                }
                R.id.tabDesc -> {
                    tabDesc.isSelected = true
                    tabAsc.isSelected = false
                    tabRecent.isSelected = false
                }
            }
        }
    }
}
