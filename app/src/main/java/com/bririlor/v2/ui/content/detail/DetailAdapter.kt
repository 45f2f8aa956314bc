/*
 * Lays out a content detail list in four kinds of rows: an ad header at position 0, a thumbnail
 * sub-header at 1, one row per link from 2 to listSize()+1, and a description footer after them.
 * The presenter owns the data. The adapter asks it for the size and hands each holder, which
 * implements a row view interface, back to the presenter to fill. Link rows shift their position
 * down by two before calling the presenter, both when binding and when clicked.
 */
package com.bririlor.v2.ui.content.detail

import android.os.Build
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bririlor.v2.R
import com.bririlor.v2.data.enum_.SiteType
import com.bririlor.v2.data.service.ad.AdHelper
import com.google.android.gms.ads.AdView
import java.util.regex.Pattern

class DetailAdapter(val presenter: DetailPresenter): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Codes for the fixed row types. Link rows get the default type 0 from super.getItemViewType,
     * which falls into the else branch of onCreateViewHolder.
     */
    private val HEADER_VIEW = 1
    private val SUB_HEADER_VIEW = 2
    private val SUB_FOOTER_VIEW =3

    inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val adView: AdView = view.findViewById(R.id.adContentsRow)

        /**
         * The ad loads when the holder is created, not on bind, so onBindViewHolder has no case
         * for this holder.
         */
        init {
            val adHelper = AdHelper()
            adHelper.initAdView(adView)
        }

    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view), DetailRowView {

        private val linkName = view.findViewById<TextView>(R.id.linkName)
        private val recommend = view.findViewById<LinearLayout>(R.id.llRecommend)

        override fun setLinkType(link: String?, type: SiteType) {
            linkName.text = link
            // Hidden first because holders are recycled; only RV, DM and HD turn it back on, while
            // OL and SM just set a colour.
            recommend.visibility = View.GONE

            when(type) {
                SiteType.SITE_RV -> {
                    linkName.setBackgroundResource(R.color.rapidvideo)
                    recommend.visibility = View.VISIBLE

                }
                SiteType.SITE_DM -> {
                    linkName.setBackgroundResource(R.color.dailymotion)
                    recommend.visibility = View.VISIBLE
                }

                SiteType.SITE_OL -> linkName.setBackgroundResource(R.color.openload)
                SiteType.SITE_SM -> linkName.setBackgroundResource(R.color.streamango)

                SiteType.SITE_HD -> {
                    linkName.setBackgroundResource(R.color.hdvideo)
                    recommend.visibility = View.VISIBLE
                 }
            }

        }

        fun listen(event: (Int, Int) -> Unit): Holder {
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so it gives the row's current place
                // rather than its place when the holder was created.
                event.invoke(adapterPosition, itemViewType)
            }
            return this
        }
    }

    inner class SubHeaderHolder(view: View) : RecyclerView.ViewHolder(view), DetailSubHeaderRowView {
        override fun setContentImage(url: String?) {
            // The presenter does the loading and draws into this holder's thumbnail view.
            presenter.setImageThumbnail(url, thumbnail)
        }

        private val thumbnail = view.findViewById<ImageView>(R.id.ivDetailInfo)
    }

    inner class SubFooterHolder(view: View) : RecyclerView.ViewHolder(view), DetailSubFooterRowView{
        override fun setContentDescription(desc: String?) {
            // API 24 and above use compact HTML mode; older versions use the single-argument
            // overload.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                description.text = Html.fromHtml(removeImgTag(desc), Html.FROM_HTML_MODE_COMPACT)
            } else {
                description.text = Html.fromHtml(removeImgTag(desc))
            }
        }

        private fun removeImgTag(desc: String?): String {
            // A null description becomes empty text.
            if(desc == null) return ""
            var result: String = desc
            val p = Pattern.compile("<img[^>]*src=[\\\\\"']?([^>\\\\\"']+)[\\\\\"']?[^>]*>")
            val m = p.matcher(desc)

            // If any img tag with a src attribute is found, every match in the original text is
            // removed. For example, "<p>a<img src='x.png'>b</p>" becomes "<p>ab</p>". Images
            // without src stay.
            while (m.find()) {
                result = m.replaceAll("")
            }
            return result

        }

        private val description =view.findViewById<TextView>(R.id.tvDetailDesc)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is Holder) {
            // Adapter position 2 is list index 0, so with listSize 4, positions 2 to 5 map to
            // indices 0 to 3.
            presenter.rowAtPosition(position - 2, holder)
        } else if(holder is SubHeaderHolder) {
            presenter.setSubHeader(holder)
        }else if(holder is SubFooterHolder){
            presenter.setSubFooter(holder)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder: RecyclerView.ViewHolder
        if(viewType == SUB_HEADER_VIEW) {
            val subHeader = LayoutInflater.from(parent.context).inflate(R.layout.item_detail_sub_header, parent, false)
            viewHolder = SubHeaderHolder(subHeader)

        } else if(viewType == SUB_FOOTER_VIEW) {
            val subFooter = LayoutInflater.from(parent.context).inflate(R.layout.item_detail_sub_footer, parent, false)
            viewHolder = SubFooterHolder(subFooter)

        }else if(viewType == HEADER_VIEW) {
            val header = LayoutInflater.from(parent.context).inflate(R.layout.item_contents_header, parent, false)
            viewHolder = HeaderHolder(header)

        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_detail, parent, false)
            // The click type is ignored; only the position, shifted by two, picks the link.
            viewHolder = Holder(view).listen { pos, type -> presenter.goSelectLink(pos - 2) }
        }

        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {

        return when {
            position == 0 -> HEADER_VIEW
            position == 1 -> SUB_HEADER_VIEW
            // The footer follows the last link: with listSize 4 it is at position 6, and with an
            // empty list at position 2.
            position == presenter.listSize() + 2 -> SUB_FOOTER_VIEW
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Three fixed rows plus one per link, so an empty list still shows the header, sub-header and
     * footer.
     */
    override fun getItemCount() = presenter.listSize() + 3
}
