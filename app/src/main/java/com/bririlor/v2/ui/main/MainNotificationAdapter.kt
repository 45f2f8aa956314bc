/*
 * Shows a single notification entry inside one row of the main list. Binding goes to the
 * presenter, which receives the outer row index and the item index and fills the holder through
 * the MainNotificationRow setters. A tap anywhere on the item asks the presenter to open the
 * notification detail.
 */
package com.bririlor.v2.ui.main

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bririlor.v2.R

class MainNotificationAdapter(private val presenter: MainPresenter,
                              val parentPosition: Int) : RecyclerView.Adapter<MainNotificationAdapter.Holder>() {
    /**
     * There is always exactly one item, so the position passed to the presenter while binding is
     * 0.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // The click listener is attached once per created holder, and the lambda ignores its
        // position and type arguments.
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_main_notification, parent, false))
                .listen { _, _ -> presenter.goNotiDetail() }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // parentPosition is fixed when the adapter is built, so each adapter stays tied to one
        // outer row.
        presenter.contentsRowAtPosition(parentPosition, position, holder)
    }

    inner class Holder(view: View):
            RecyclerView.ViewHolder(view), MainNotificationRow, View.OnClickListener {

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        private val title: TextView = view.findViewById(R.id.tvNotiTitle)
        private val regDt: TextView = view.findViewById(R.id.tvNotiRegDt)
        private val description: TextView = view.findViewById(R.id.tvNotiDescription)

        override fun onClick(v: View) {
            presenter.contentClickEvent(parentPosition, adapterPosition)
        }

        override fun setTitle(text: String) {
            title.text = text
        }

        override fun setRegistrationDate(text: String) {
            regDt.text = text
        }

        override fun setDescription(text: String) {
            description.text = text
        }

        /**
         * Returns the holder so the call can be chained after construction; adapterPosition is
         * read at click time, giving -1 (NO_POSITION) if the holder has been removed.
         */
        fun listen(event: (position: Int, type: Int) -> Unit): Holder {
            itemView.setOnClickListener {
                event.invoke(adapterPosition, itemViewType)
            }
            return this
        }
    }
}
