/*
 * Lists five items of one section as coloured rows. Clicks are wired when a holder is created:
 * listen attaches an item click handler and returns the holder. The adapter's lambda then sends
 * the clicked position and parentPosition to the presenter and ignores the view type. Binding is
 * left to the presenter, and the holder exposes setBackgroundPosition for choosing a row's colour.
 */
package com.bririlor.v2.ui.main

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.bririlor.v2.R

class MainContentsListAdapter(private val context: Context, private val presenter: MainPresenter, val parentPosition: Int) : RecyclerView.Adapter<MainContentsListAdapter.Holder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_main_contents_list, parent, false)
        return Holder(view).listen { position, _ ->
            presenter.contentClickEvent(parentPosition, position)
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        presenter.contentsRowAtPosition(parentPosition, position, holder)
    }

    override fun getItemCount(): Int {
        // This is fixed at five rows whatever the presenter's data, which matches the five colours
        // in setBackgroundPosition.
        return 5
    }

    inner class Holder(view: View): RecyclerView.ViewHolder(view), MainContentsListRowView{
        private val tvTitle :TextView = view.findViewById(R.id.tvMainRowTitle)
        private val background :RelativeLayout = view.findViewById(R.id.rlMainRowBackground)

        override fun setTitle(text: String) {
            tvTitle.text = text
        }

        override fun setBackgroundPosition(position: Int) {
            // A position outside 0 to 4 keeps the current background, which on a recycled holder
            // is the last colour set.
            when (position){
                0 -> background.setBackgroundColor(ContextCompat.getColor(context, R.color.main_contents_row_1))
                1 -> background.setBackgroundColor(ContextCompat.getColor(context, R.color.main_contents_row_2))
                2 -> background.setBackgroundColor(ContextCompat.getColor(context, R.color.main_contents_row_3))
                3 -> background.setBackgroundColor(ContextCompat.getColor(context, R.color.main_contents_row_4))
                4 -> background.setBackgroundColor(ContextCompat.getColor(context, R.color.main_contents_row_5))
            }
        }

        fun listen(event: (position: Int, type: Int) -> Unit): Holder {
            // adapterPosition and itemViewType are read when the click happens, not when listen is
            // called.
            itemView.setOnClickListener { event.invoke(adapterPosition, itemViewType) }
            return this
        }
    }
}
