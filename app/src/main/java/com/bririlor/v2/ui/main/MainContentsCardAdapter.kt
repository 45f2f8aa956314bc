/*
 * Shows one section's items as cards. For the count, the binding and clicks it asks the presenter,
 * pairing parentPosition, the outer row, with the card's own position. A card shows its thumbnail
 * only when the image string is a web address.
 */
package com.bririlor.v2.ui.main

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bririlor.v2.R

class MainContentsCardAdapter (private val presenter: MainPresenter, val parentPosition: Int): RecyclerView.Adapter<MainContentsCardAdapter.Holder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_main_contents, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return presenter.childListSize(parentPosition)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        presenter.contentsRowAtPosition(parentPosition, position, holder)
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view), MainContentsRowView, View.OnClickListener{
        private val thumbnail :ImageView = view.findViewById(R.id.ivContent)
        private val title :TextView = view.findViewById(R.id.tvContent)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // adapterPosition is read when the click happens, so it follows any moves or inserts
            // made after binding.
            presenter.contentClickEvent(parentPosition, adapterPosition)
        }

        override fun setTitle(text: String) {
            title.text = text
        }

        override fun setThumbnail(image: String) {
            // Only strings that begin with http are loaded, and anything else, including an empty
            // string, hides the image view. When an image is shown, the title is limited to two
            // lines.
            if(image.isNotEmpty() && image.startsWith("http")) {
                thumbnail.visibility = View.VISIBLE
                title.maxLines = 2
                presenter.setImageThumbnail(image, thumbnail)
            } else {
                thumbnail.visibility = View.GONE
            }
        }
    }
}
