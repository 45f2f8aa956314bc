/*
 * List adapter for the genre contents screen, with an ad header at position 0, a sort sub-header
 * at position 1, and presenter-backed content rows after them. The click and bind paths both
 * subtract two from the adapter position to reach the presenter's list index. The presenter binds
 * rows through the row-view interface and receives sort keys from the sub-header tabs. It can also
 * mark the active tab through the sort-view interface.
 */
package com.bririlor.v2.ui.contents.genre

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bririlor.v2.R
import com.bririlor.v2.data.service.ad.AdHelper
import com.bririlor.v2.ui.contents.ContentsPresenter
import com.bririlor.v2.ui.contents.ContentsSortView
import com.google.android.gms.ads.AdView

class GenreAdapter(val context: Context, val presenter: ContentsPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Header and sub-header view types; other positions fall to the base view type, which defaults
     * to 0.
     */
    private val HEADER_VIEW = 1
    private val SUB_HEADER_VIEW = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            SUB_HEADER_VIEW -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contents_movie_sub_header, parent, false)
                SubHeaderHolder(view)
            }
            HEADER_VIEW -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contents_header, parent, false)
                HeaderHolder(view)
            }
            else -> {
                // Content rows report clicks with the index in the presenter's list, so a tap at
                // adapter position 5 opens item 3.
                Holder(LayoutInflater.from(context).inflate(R.layout.item_main_contents, parent, false)).listen { pos, type ->
                    presenter.goDetail(pos - 2)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Adds the header and sub-header rows to the presenter's data count.
        return presenter.listSize() + 2
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> HEADER_VIEW
            1 -> SUB_HEADER_VIEW
            else -> super.getItemViewType(position)
        }
    }

    /**
     * The header needs no binding, because its ad is set up once when the holder is created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is Holder -> presenter.rowAtPositionOfGenre(position - 2, holder)
            else -> if (holder is SubHeaderHolder) presenter.genreSubHeader(holder)
        }
    }

    inner class HeaderHolder(view: View): RecyclerView.ViewHolder(view){
        private val adView = view.findViewById<AdView>(R.id.adContentsRow)
        init {
            AdHelper().initAdView(adView)
        }
    }

    /**
     * Sort bar for the genre list; its title text is hidden and all three tabs share one click
     * handler.
     */
    inner class SubHeaderHolder(view: View) : RecyclerView.ViewHolder(view), ContentsSortView, View.OnClickListener {
        private val text = view.findViewById<TextView>(R.id.recommendMovieTitle)
        private val tabRecent: Button = view.findViewById(R.id.tabRecent)
        private val tabAsc: Button = view.findViewById(R.id.tabAsc)
        private val tabDesc: Button = view.findViewById(R.id.tabDesc)

        init {
            text.visibility = View.GONE
            tabRecent.setOnClickListener(this)
            tabAsc.setOnClickListener(this)
            tabDesc.setOnClickListener(this)
        }

        /**
         * Highlights the tapped tab, then asks the presenter to sort by the matching key.
         */
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tabRecent -> {
                    selectSortButton(view.id)
                    presenter.clickSortData("RECENT")
                }
                R.id.tabAsc -> {
                    selectSortButton(view.id)
                    presenter.clickSortData("ASC")
                }
                R.id.tabDesc -> {
                    selectSortButton(view.id)
                    presenter.clickSortData("DESC")
                }
            }
        }

        override fun selectedSort(id: Int) {
            selectSortButton(id)
        }

        /**
         * Leaves exactly one tab selected; ids other than the three tabs change nothing.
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

    inner class Holder(view: View) : RecyclerView.ViewHolder(view), GenreRowView {
        private val thumbnail: ImageView = view.findViewById(R.id.ivContent)
        private val title: TextView = view.findViewById(R.id.tvContent)

        override fun setTitle(text: String?) {
            title.text = text
        }

        /**
         * Shows the thumbnail with a single-line title only for a non-empty URL starting with
         * http; a null URL or any other value hides the image and lets the title wrap.
         */
        override fun setThumbnail(url: String?) {
            if (url != null) {
                if (url.isNotEmpty() && url.startsWith("http")) {
                    thumbnail.visibility = View.VISIBLE
                    title.isSingleLine = true
                    presenter.setImageThumbnail(url, thumbnail)
                }
                else{
                    thumbnail.visibility = View.GONE
                    title.isSingleLine = false
                }
            }
            else{
                thumbnail.visibility = View.GONE
                title.isSingleLine = false
            }
        }
        /**
         * Sets the row's click listener and returns the holder so the call can be chained after
         * construction; the position is read when the click happens, not when the listener is set.
         */
        fun listen(event: (position: Int, type: Int) -> Unit): Holder {
            itemView.setOnClickListener {
                event.invoke(adapterPosition, itemViewType)
            }
            return this
        }
    }
}
