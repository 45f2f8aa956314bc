/*
 * Adds a sub-header row at position 1 to the shared contents list, holding title and category
 * spinners and three sort buttons. Rows after the sub-header are shifted down by one before the
 * parent adapter binds them. The sub-header holder acts as the DramaIngRowView: the presenter
 * fills its spinners and sort state, and the holder sends spinner picks and sort clicks back to
 * the presenter.
 */
package com.bririlor.v2.ui.contents.ing

import android.content.Context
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
import com.bririlor.v2.ui.contents.ContentsPresenter

class DramaIngAdapter(val context: Context, presenter: ContentsPresenter) : ContentsAdapter(presenter) {

    private val SUB_HEADER_VIEW = 2

    override fun getItemCount(): Int {
        // Two rows beyond the presenter's list, one of them the sub-header; with listSize 5 the
        // list shows 7 rows.
        return presenter.listSize() + 2
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 1 is the sub-header; every other position takes its type from the parent
        // adapter.
        return if (position == 1) SUB_HEADER_VIEW else super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Data rows bind with their position minus one so the sub-header slot is skipped; row 4
        // binds as 3.
        if (holder is SubHeaderHolder) presenter.dramaIngSubHeader(holder) else super.onBindViewHolder(holder, position - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == SUB_HEADER_VIEW)
            SubHeaderHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_contents_ing_sub_header, parent, false))
        else super.onCreateViewHolder(parent, viewType)
    }

    inner class SubHeaderHolder(view: View) : RecyclerView.ViewHolder(view), DramaIngRowView {

        private val titleSpinner: Spinner
        private val categorySpinner: Spinner

        private val tabRecent: Button
        private val tabAsc: Button
        private val tabDesc: Button

        internal val names: List<String>

        init {
            titleSpinner = view.findViewById(R.id.titlesIng)
            categorySpinner = view.findViewById(R.id.categoriesIng)

            tabRecent = view.findViewById(R.id.tabRecent)
            tabAsc = view.findViewById(R.id.tabAsc)
            tabDesc = view.findViewById(R.id.tabDesc)

            // Category names are copied from a string array once per holder; the same list fills
            // the category spinner and is passed to the presenter to map a picked position to a
            // name.
            names = context.resources.getStringArray(R.array.ca_names).toMutableList()

            // Each tab highlights itself before asking the presenter to re-sort with its key.
            tabRecent.setOnClickListener { v ->
                selectSortButton(v.id)
                presenter.clickSortData("RECENT")
            }
            tabAsc.setOnClickListener{ v ->
                selectSortButton(v.id)
                presenter.clickSortData("ASC")
            }
            tabDesc.setOnClickListener{ v ->
                selectSortButton(v.id)
                presenter.clickSortData("DESC")
            }
        }

        override fun selectedSort(id: Int) = selectSortButton(id)

        /**
         * Keeps exactly one tab selected; an id matching none of the three leaves the buttons as
         * they were.
         */
        internal fun selectSortButton(id: Int) {
            when (id) {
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
                R.id.tabRecent -> {
                    tabRecent.isSelected = true
                    tabAsc.isSelected = false
                    tabDesc.isSelected = false
                }
            }
        }

        override fun setTitleSpinner(titles: MutableList<String>?, title: String) {
            // Puts a fixed first entry into the caller's list, so each title's spinner index is
            // one higher than its index in the presenter's list.
            titles?.add(0, "제목별 전체")
            titleSpinner.adapter = setSpinnerAdapter(titles)
            titleSpinner.setSelection(titles!!.indexOf(title))
            titleSpinner.onItemSelectedListener = listener
        }

        override fun setCategorySpinner(name: String) {
            categorySpinner.adapter = setSpinnerAdapter(names)
            categorySpinner.setSelection(names.indexOf(name))
            categorySpinner.onItemSelectedListener = listener
        }

        private fun setSpinnerAdapter(array: List<String>?): ArrayAdapter<String> {
            val adapter = ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, array)
            adapter.setDropDownViewResource(R.layout.item_spinner)
            return adapter
        }

        /**
         * Both spinners share this listener and it tells them apart by view id; the title position
         * it forwards counts the fixed first entry.
         */
        private val listener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                when (parent.id) {
                    R.id.titlesIng -> presenter.selectTitle(position)
                    R.id.categoriesIng -> presenter.selectCategories(position, names)
                }
            }
        }
    }
}
