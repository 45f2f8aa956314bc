/*
 * Feeds a RecyclerView with one ad header row followed by notification rows whose count and
 * content come from NotiPresenter. Position 0 is always the header. Every other adapter position
 * is shifted down by one before it reaches the presenter, both when a row is bound and when it is
 * clicked. Row holders implement NotiRowView so the presenter fills their text, and clicks go to
 * presenter.goDetail.
 */
package com.bririlor.v2.ui.noti

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bririlor.v2.R
import com.bririlor.v2.data.service.ad.AdHelper
import com.google.android.gms.ads.AdView

class NotiAdapter(val presenter: NotiPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The extra item is the header, so an empty list still shows one row, the ad.
     */
    override fun getItemCount() = presenter.getListCount() + 1 //Header 처리

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header holders are skipped. Adapter position 3, for example, binds presenter row 2.
        if (holder is Holder) presenter.rowAtPosition(position - 1, holder)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == HEADER_VIEW) {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.item_contents_header, parent, false)
            HeaderHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_noti, parent, false)
            Holder(view)
                    .listen { position, type ->
                        presenter.goDetail(position - 1)    //Header 처리
                    }
        }

    }


    /**
     * Only position 0 returns HEADER_VIEW (1). Others return the default type, 0, which is what
     * sends them to Holder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> HEADER_VIEW
            else -> super.getItemViewType(position)
        }
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view), NotiRowView {
        private var title: TextView = view.findViewById(R.id.tvNotiItemTitle)
        private var regDt: TextView = view.findViewById(R.id.tvNotiItemRegDt)

        override fun setTitle(text: String) {
            title.text = text
        }

        override fun setRegDt(text: String) {
            regDt.text = text
        }

        override fun setDescription(text: String) {
            TODO("not implemented")
        }

        /**
         * Reads adapterPosition when the click happens, not at bind time, so it reflects the
         * holder's current slot. The caller removes the header offset. Returns this so it can be
         * chained after construction.
         */
        fun listen(event: (position: Int, type: Int) -> Unit): Holder {
            itemView.setOnClickListener { event.invoke(adapterPosition, itemViewType) }
            return this
        }

    }


    inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val adView: AdView = view.findViewById(R.id.adContentsRow)
        init {
            AdHelper().initAdView(adView)
        }
    }

    private val HEADER_VIEW = 1
}
