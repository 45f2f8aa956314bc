/*
 * Shows the presenter's series list in a RecyclerView and leaves all data to the presenter. The
 * presenter supplies the item count, binds each row through the holder's SeriesRowView interface,
 * and gets the clicked row's position so it can open detail content. Every row uses the
 * item_series layout.
 */
package com.bririlor.v2.ui.content.series

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bririlor.v2.R

class SeriesAdapter(val presenter: SeriesPresenter) : RecyclerView.Adapter<SeriesAdapter.Holder>() {
    override fun onBindViewHolder(holder: Holder, position: Int) {
        presenter.rowAtPosition(position, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_series, parent, false)
        // The click handler ignores the view type and passes only the holder's adapter position,
        // read at click time.
        return Holder(view).listen { pos, type ->
            presenter.goDetailContent(pos)
        }
    }

    override fun getItemCount() = presenter.listSize()

    inner class Holder(view: View) : RecyclerView.ViewHolder(view), SeriesRowView {
        private val seriesName = view.findViewById<TextView>(R.id.seriesName)

        override fun setSeriesName(text: String?) {
            seriesName.text = text
        }

        fun listen(event: (position: Int, type: Int) -> Unit): Holder {
            itemView.setOnClickListener { event.invoke(adapterPosition, itemViewType) }
            return this
        }
    }
}
