/*
 * Shows a presenter-backed list with ad rows mixed in. Position 0 is a header ad, and each
 * position whose remainder by 10 is 1 is a middle ad. All other positions are content rows, and
 * each one's list index is worked out from its adapter position before binding or opening detail.
 * Descriptions are cleaned in a fixed chain: HTML line breaks become newlines, center, p and img
 * tags are stripped, then edge newlines are trimmed.
 */
package com.bririlor.v2.ui.contents

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bririlor.v2.R
import com.bririlor.v2.data.service.ad.AdHelper
import com.google.android.gms.ads.AdView

import java.util.regex.Pattern

open class ContentsAdapter(val presenter: ContentsPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are the type codes returned by getItemViewType; positions matching neither keep the
     * base adapter's default type and get a content Holder.
     */
    private val HEADER_VIEW = 1
    private val MIDDLE_VIEW = 3
    /**
     * Spacing of middle ad rows, which sit at positions 1, 11, 21 and so on.
     */
    private val AD_POSITION = 10

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is Holder) {
            // Ad holders are never bound. A content row's index is position minus (position / 10 +
            // 1), e.g. position 12 gives 12 - 2 = 10 and position 5 gives 4.
            val pos = position / AD_POSITION
            presenter.rowAtPosition((position - (pos + 1)), holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == HEADER_VIEW) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contents_header, parent, false)
            holder = HeaderHolder(view)
        } else if (viewType == MIDDLE_VIEW) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contents_middle, parent, false)
            holder = MiddleHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contents_list, parent, false)
            holder = Holder(view).listen { pos, type ->
                val position = pos - 2
                val p = position - position / AD_POSITION
                presenter.goDetail(p)
            }
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // The header wins at 0 because it is checked before the middle rule, so position 1 is the
        // first middle ad.
        if (position == 0) {
            return HEADER_VIEW
        }
        if (position % AD_POSITION == 1) {
            return MIDDLE_VIEW
        }
        return super.getItemViewType(position)
    }

    /**
     * Adds one row to the presenter's list for the header.
     */
    override fun getItemCount() = presenter.listSize() + 1

    inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val adView = view.findViewById<AdView>(R.id.adContentsRow)


        /**
         * Runs once per created holder, and binding skips this holder, so a recycled header keeps
         * the ad set up here.
         */
        init {
            AdHelper().initAdView(adView)
        }
    }

    inner class MiddleHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val adView = view.findViewById<AdView>(R.id.adContentsAdRow)


        init {
            AdHelper().initAdView(adView)
        }
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view), ContentsRowView {
        private val contentsName = view.findViewById<TextView>(R.id.contentsName)
        private val contentsRegDt = view.findViewById<TextView>(R.id.contentsRegDt)
        private val contentsDescription = view.findViewById<TextView>(R.id.contentsDescription)

        override fun setContentsName(text: String?) {
            contentsName.text = text
        }

        override fun setContentsDesc(text: String?) {
            // Order matters: line breaks become newlines first, so newlines left at the edges are
            // trimmed last. A null description ends as an empty string, because removeStartTag
            // turns null into "".
            contentsDescription.text = removeNewLineOfStartEnd(removeTag(changeNewLineText(text)))
        }

        private fun changeNewLineText(text: String?): String? {
            // Only these two exact spellings become newlines.
            return text?.replace("<br />", "\n")
                    ?.replace("<br>", "\n")
        }

        private fun removeTag(str: String?): String? {
            var result = str
            result = removeStartTag(result, "center")
            result = removeEndTag(result, "center")
            result = removeStartTag(result, "p")
            result = removeEndTag(result, "p")
            result = removeImgTag(result)
            return result

        }

        private fun removeNewLineOfStartEnd(str: String?): String {
            // Drops two leading newlines, or else one, plus a single trailing newline, e.g.
            // "\n\nabc\n" becomes "abc". The !! throws on null input.
            var result = str!!
            if (str.startsWith("\n\n")) {
                result = result.replaceFirst("\n\n", "")
            } else if (str.startsWith("\n")) {
                result = result.replaceFirst("\n", "")
            }
            if (result.endsWith("\n")) {
                result = result.substring(0, result.length - 1)
            }
            return result
        }


        override fun setContentsRegDt(text: String?) {
            contentsRegDt.text = text
        }

        /**
         * A description with no match comes back unchanged; one that is only an image tag comes
         * back empty.
         */
        private fun removeImgTag(desc: String?): String? {
            var str = desc ?: ""
            if (desc == null) {
                return str
            }
            // Matches a whole img tag with a src attribute, quoted or not, up to its closing
            // bracket; replaceAll removes every match at once.
            val mPattern = "<img[^>]*src=[\\\\\"']?([^>\\\\\"']+)[\\\\\"']?[^>]*>"
            val p = Pattern.compile(mPattern)
            val m = p.matcher(desc)

            while (m.find()) {
                str = m.replaceAll("")
            }
            return str

        }

        private fun removeStartTag(desc: String?, tag: String): String? {
            var str = ""
            if (desc == null) {
                return str
            }
            // Matches an opening tag with optional spaces after the bracket and any attributes,
            // e.g. "< center align=x>".
            val mPattern = "<( )*$tag([^>])*?>"
            val p = Pattern.compile(mPattern)
            val m = p.matcher(desc)

            while (m.find()) {
                str = m.replaceAll("")
            }
            // If stripping leaves nothing, the input comes back unchanged, so text made only of
            // this tag is kept, unlike in removeImgTag.
            return if (str.isEmpty()) desc else str

        }

        private fun removeEndTag(desc: String?, tag: String): String? {
            var str = ""
            if (desc == null) {
                return str
            }
            // Matches a closing tag with optional spaces around the slash, e.g. "< / p>", but
            // allows no space before the final bracket.
            val mPattern = "<( )*(/)( )*?$tag()*>"
            val p = Pattern.compile(mPattern)
            val m = p.matcher(desc)

            while (m.find()) {
                str = m.replaceAll("")
            }
            return if (str.isEmpty()) desc else str

        }


        fun listen(event: (position: Int, type: Int) -> Unit): Holder {
            // Position and view type are read when the click happens, so the handler sees the
            // row's current adapter position.
            itemView.setOnClickListener { event.invoke(adapterPosition, itemViewType) }
            return this
        }
    }

}
