/*
 * Adapts the recently list to a RecyclerView by asking RecentlyPresenter for everything. The
 * presenter supplies the count through listSize and fills each row through rowAtPosition, using
 * the Holder as a RecentlyRowView. A tap calls goDetail with the row's position.
 */
package com.bririlor.v2.ui.recently

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bririlor.v2.R

class RecentlyAdapter(val presenter: RecentlyPresenter) : RecyclerView.Adapter<RecentlyAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.item_recently, parent, false)

        // The click listener is set once per created holder, not on every bind.
        return Holder(row).listen { position, _ ->
            presenter.goDetail(position)
        }
    }

    override fun getItemCount(): Int {
        return presenter.listSize()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        presenter.rowAtPosition(position, holder)
    }

    inner class Holder(view: View): RecyclerView.ViewHolder(view), RecentlyRowView {

        private val recentlyName = view.findViewById<TextView>(R.id.recentlyName)

        override fun setRecentlyContentName(text: String?) {
            recentlyName.text = text
        }

        /**
         * Returns the holder itself so it can be chained after construction. The position is read
         * at click time, so it matches the row's current place.
         */
        fun listen(event : (position : Int, type : Int) -> Unit) : Holder {
            itemView.setOnClickListener {
                event.invoke(adapterPosition, itemViewType)
            }
            return this
        }
    }
}
