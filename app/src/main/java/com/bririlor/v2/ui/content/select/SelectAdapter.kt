/*
 * Lists the presenter's link choices below a single ad header row. Row 0 is always the header,
 * built by HeaderHolder. Every later row maps to presenter index position minus one, both when
 * binding through rowAtPosition and when a click is forwarded to goPlayer. The presenter owns the
 * data: the item count comes from listSize, and each Holder is filled through the SelectRowView
 * calls the presenter makes.
 */
package com.bririlor.v2.ui.content.select

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bririlor.v2.R
import com.bririlor.v2.data.service.ad.AdHelper
import com.google.android.gms.ads.AdView
import com.v1.videoparsing.dto.SelectLinkType

class SelectAdapter(val presenter: SelectPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must differ from the default type 0 that super.getItemViewType returns for every other row.
     */
    private val HEADER_VIEW = 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) HEADER_VIEW else super.getItemViewType(position)
    }

    /**
     * One extra row for the header, so an empty list still shows the ad on its own.
     */
    override fun getItemCount(): Int = presenter.listSize() + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var holder: RecyclerView.ViewHolder

        if (viewType == HEADER_VIEW) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contents_header, parent, false)
            holder = HeaderHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select, parent, false)
            // Row 0 is the ad header, so list positions are shifted by one
            holder = Holder(view).listen { pos, type ->
                presenter.goPlayer(pos - 1)
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is Holder)
            // Header rows are skipped; adapter position 3, for example, binds presenter row 2.
            presenter.rowAtPosition(position - 1, holder)
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view), SelectRowView {
        private val typeName: TextView = view.findViewById(R.id.typeName)

        override fun setSelectTypeName(name: String?) {
            typeName.text = name
        }

        /**
         * Link types other than these three leave the background as it was.
         */
        override fun setSelectTypeBackground(position: Int, type: SelectLinkType) {
            when (type) {
                SelectLinkType.LINK_APP -> typeName.setBackgroundResource(R.color.green)
                SelectLinkType.LINK_WEB -> typeName.setBackgroundResource(R.color.colorTextDark)
                SelectLinkType.LINK_REQUEST -> typeName.setBackgroundResource(R.color.red)
                else -> {
                }
            }
        }

        /**
         * Returns the holder for chaining; adapterPosition is read at click time, so it follows
         * later moves of the row.
         */
        fun listen(event: (position: Int, type: Int) -> Unit): Holder {

            itemView.setOnClickListener {
                event.invoke(adapterPosition, itemViewType)
            }
            return this
        }
    }

    inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val adView: AdView = view.findViewById(R.id.adContentsRow)

        /**
         * Each header holder creates its own AdHelper and sets up its ad view when the holder is
         * built.
         */
        init {
            val adHelper = AdHelper()
            adHelper.initAdView(adView)
        }
    }
}
