/*
 * Extends the shared contents list adapter by inserting a sort-and-recommendation sub-header at
 * position 1 and handing every other row to the base class. The item count is the presenter's list
 * size plus two, and any bound position other than the sub-header is shifted down by one before it
 * reaches the base class. The presenter drives the sub-header holder through the row-view
 * interface: it fills the recommendation strip and marks the active sort tab. Tab clicks go back
 * to the presenter as sort keys.
 */
package com.bririlor.v2.ui.contents.enter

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

class EnterAdapter(val context: Context, presenter: ContentsPresenter) : ContentsAdapter(presenter) {

    /**
     * View type for the sub-header row, returned only for position 1.
     */
    private val SUB_HEADER_VIEW = 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The presenter binds the sub-header itself; any other row goes to the base class one
        // position earlier, so adapter position 4 arrives there as 3.
        when (holder) {
            is SubHeaderHolder -> presenter.enterSubHeader(holder)
            else -> super.onBindViewHolder(holder, position - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            SUB_HEADER_VIEW -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contents_enter_sub_header, parent, false)
                SubHeaderHolder(view)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    override fun getItemCount(): Int {
        // Two extra rows beyond the presenter's data, one of them the sub-header.
        return presenter.listSize() + 2
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            1 -> SUB_HEADER_VIEW
            else -> super.getItemViewType(position)
        }
    }

    inner class SubHeaderHolder(view: View) : RecyclerView.ViewHolder(view), EnterRowView {
        private val recommends = view.findViewById<RecyclerView>(R.id.recommendEnter)
        private val tabRecent: Button = view.findViewById(R.id.tabRecent)
        private val tabAsc: Button = view.findViewById(R.id.tabAsc)
        private val tabDesc: Button = view.findViewById(R.id.tabDesc)

        init {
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
         * Installs a fresh card adapter on the horizontal recommendation strip each time it is
         * called.
         */
        override fun setRecommendsList() {
            //recommend
            val adapter = ContentsCardAdapter(presenter)
            recommends.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recommends.adapter = adapter
        }

        override fun selectedSort(id: Int) {
            selectSortButton(id)
        }

        /**
         * Keeps exactly one tab selected; an unknown id leaves all three unchanged.
         */
        private fun selectSortButton(id: Int) {
            when (id) {
                R.id.tabRecent -> {
                    tabRecent.isSelected = true
                    tabAsc.isSelected = false
                    tabDesc.isSelected = false
                }
                R.id.tabAsc -> {
                    tabAsc.isSelected = true
                    tabDesc.isSelected = false
                    tabRecent.isSelected = false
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
