/*
 * Shows recommended contents as a list of cards, with the presenter owning the data, the count and
 * the handling of clicks. On bind, the adapter passes each holder to the presenter, which fills it
 * through the ContentsCardRowView setters for the title and thumbnail. A click reports the
 * holder's position back to the presenter. Image loading is also handed to the presenter.
 */
package com.bririlor.v2.ui.contents

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bririlor.v2.R

class ContentsCardAdapter(private val presenter: ContentsPresenter) : RecyclerView.Adapter<ContentsCardAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contents_recommend, parent, false)
        return Holder(view)
    }

    override fun getItemCount() = presenter.sizeOfRecommends()

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The presenter fills the row by calling setTitle and setThumbnail on this holder.
        presenter.contentsCardRowAtPosition(position, holder)
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view), ContentsCardRowView, View.OnClickListener {

        private val thumbnail = view.findViewById<ImageView>(R.id.ivContent)
        private val title = view.findViewById<TextView>(R.id.tvContent)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The position is read when the click happens, so it reflects any moves since the row
            // was bound.
            presenter.contentClickEvent(adapterPosition)
        }

        override fun setTitle(text: String?) {
            title.text = text
        }

        override fun setThumbnail(url: String?) {
            // Only values beginning with "http", which includes https, count as loadable; anything
            // else hides the image.
            if (url != null && url.isNotEmpty() && url.startsWith("http")) {
                thumbnail.visibility = View.VISIBLE
                // The title is forced to a single line only when a thumbnail is shown.
                title.isSingleLine = true
                presenter.setImageThumbnail(url, thumbnail)
            } else {
                // Both branches set the visibility and the line mode, because a recycled holder
                // may still carry the previous row's state.
                thumbnail.visibility = View.GONE
                title.isSingleLine = false
            }
        }
    }
}
