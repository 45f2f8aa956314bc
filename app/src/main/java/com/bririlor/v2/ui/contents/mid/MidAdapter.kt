/*
 * Shows the presenter's list in a RecyclerView with an extra sub-header row at position 1 and
 * hands every other row to the base contents adapter one position lower. The sub-header holder
 * implements MidRowView, so the presenter fills it through midSubHeader. It sets up the title
 * spinner and a horizontal recommendation list, and keeps one of three sort tabs highlighted. Sort
 * taps and spinner picks go back to the presenter as clickSortData and selectTitle calls.
 */
package com.bririlor.v2.ui.contents.mid

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import com.bririlor.v2.R
import com.bririlor.v2.ui.contents.ContentsAdapter
import com.bririlor.v2.ui.contents.ContentsCardAdapter
import com.bririlor.v2.ui.contents.ContentsPresenter

class MidAdapter(
    val context: Context,
    presenter: ContentsPresenter
) : ContentsAdapter(presenter) {

    /**
     * View-type code returned for position 1 and checked in onCreateViewHolder to decide when to
     * inflate the sub-header layout.
     */
    private val SUB_HEADER_VIEW = 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The sub-header goes to the presenter to fill, and other holders reach the base binder
        // one position lower, so adapter position 2 is bound as 1.
        when (holder) {
            is SubHeaderHolder -> presenter.midSubHeader(holder)
            else -> super.onBindViewHolder(holder, position - 1)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == SUB_HEADER_VIEW) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contents_mid_sub_header, parent, false)
            SubHeaderHolder(view)
        } else super.onCreateViewHolder(parent, viewType)
    }

    /**
     * Two rows beyond the presenter's list, one of them the sub-header, so a list of 5 gives 7
     * rows.
     */
    override fun getItemCount(): Int = presenter.listSize() + 2

    override fun getItemViewType(position: Int): Int {

        return when(position){
            // Only position 1 is the sub-header, and every other position takes the base adapter's
            // view type.
            1 -> SUB_HEADER_VIEW
            else -> super.getItemViewType(position)
        }

    }

    /**
     * Inner class, so its listeners and callbacks can reach the adapter's presenter and context.
     */
    inner class SubHeaderHolder(view: View): RecyclerView.ViewHolder(view), MidRowView{

        private val recommends = view.findViewById<RecyclerView>(R.id.recommendMid)
        private val spinner = view.findViewById<Spinner>(R.id.titlesMid)
        private val tabRecent = view.findViewById<Button>(R.id.tabRecent)
        private val tabAsc = view.findViewById<Button>(R.id.tabAsc)
        private val tabDesc = view.findViewById<Button>(R.id.tabDesc)

        init {

            // Each tab first updates its own highlight and then asks the presenter to sort by the
            // tab's key.
            tabRecent.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View) {
                    selectSortButton(view.id)
                    presenter.clickSortData("RECENT")
                }
            })

            tabAsc.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View) {
                    selectSortButton(view.id)
                    presenter.clickSortData("ASC")
                }
            })

            tabDesc.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View) {
                    selectSortButton(view.id)
                    presenter.clickSortData("DESC")
                }
            })

        }

        /**
         * Builds a fresh card adapter on each call and shows it as a horizontal row.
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
         * Highlights exactly one of the three tabs, and an id that matches none of them leaves the
         * highlight unchanged.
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

        override fun setTitleSpinner(titles: MutableList<String>?, title: String) {

            // Prepends a fixed entry to the caller's own list, so calling again with the same list
            // adds it a second time. Titles must not be null, because the non-null assertion below
            // throws.
            titles?.add(0, "전체")

            val adapter = ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, titles)
            adapter.setDropDownViewResource(R.layout.item_spinner)
            spinner.adapter = adapter

            spinner.setSelection(titles!!.indexOf(title))

            spinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Positions count the prepended entry, so 0 is that entry and the first title
                    // passed in is 1.
                    presenter.selectTitle(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        }

    }

}
