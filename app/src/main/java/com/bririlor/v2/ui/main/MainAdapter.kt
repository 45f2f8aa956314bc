/*
 * Builds the main screen as a vertical list of sections, each with a title, a more button and a
 * nested RecyclerView, with ad banners at rows 2 and 5. The presenter supplies the row count and
 * sets up each section through the MainRowView calls on Holder. setContentList then picks the
 * nested adapter and its orientation from the row position. Each nested adapter receives the outer
 * row's adapter position, so it can ask the presenter for that section's children.
 */
package com.bririlor.v2.ui.main

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.bririlor.v2.R
import com.bririlor.v2.data.service.ad.AdHelper
import com.google.android.gms.ads.AdView

class MainAdapter(val context: Context, val presenter: MainPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Every other position gets RecyclerView.Adapter's default type 0, so only rows 2 and 5 build
     * an ADHolder.
     */
    private val AD_VIEW = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder :RecyclerView.ViewHolder
        if(viewType != AD_VIEW) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_main_list, parent, false)
            holder = Holder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contents_header, parent, false)
            holder = ADHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position :Int) {
        // Ad rows are not bound here, because their banner is set up when the holder is created.
        when(holder){
            is Holder -> presenter.rowAtPosition(position, holder)
        }
    }

    // rows 2 and 5 are ad slots
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            2 -> AD_VIEW
            5 -> AD_VIEW
            else -> super.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        // The presenter's count also covers the ad rows, since positions 2 and 5 come from the
        // same range.
        return presenter.listSize()
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view), MainRowView{
        private val tvTitle :TextView = view.findViewById(R.id.title)
        private val btnMore :Button = view.findViewById(R.id.more)
        private val contents :RecyclerView = view.findViewById(R.id.contents)

        init {
            btnMore.setOnClickListener {
                v -> presenter.clickListener(v)
            }
        }

        override fun setTitle(text: String) {
            tvTitle.text = text
        }

        override fun setContentList(position: Int) {
            // Row 0 gets a vertical notification list, row 1 a horizontal card strip, and the
            // remaining rows other than 2 and 5 a vertical list. A new adapter and layout manager
            // are attached on every call.
            when (position){
                0 -> {
                    val adapter = MainNotificationAdapter(presenter, adapterPosition)
                    contents.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    contents.adapter = adapter
                }
                1 -> {
                    val adapter = MainContentsCardAdapter(presenter, adapterPosition)
                    contents.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    contents.adapter = adapter
                }
                2 -> {}
                5 -> {}
                else -> {
                    val adapter = MainContentsListAdapter(context, presenter, adapterPosition)
                    contents.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    contents.adapter = adapter
                }
            }
        }

        override fun clickMoreButton(position: Int) {
            // The button's id is replaced by the row position, so clickListener receives a view
            // whose id identifies the section instead of R.id.more.
            btnMore.id = position
        }
    }

    inner class ADHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val adView :AdView = view.findViewById(R.id.adContentsRow)

        init {
            // This runs once per holder, so a recycled ad holder keeps the banner it already has.
            AdHelper().initAdView(adView)
        }
    }
}
