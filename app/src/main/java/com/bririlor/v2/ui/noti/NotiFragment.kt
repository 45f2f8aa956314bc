/*
 * Hosts the notification list screen. Once its view exists it asks the presenter to load data. The
 * presenter then calls notifyData, which attaches a fresh adapter to the list. On each resume it
 * reports a screen view to the analytics tracker, and it opens the detail activity for a clicked
 * notification.
 */
package com.bririlor.v2.ui.noti

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.bririlor.v2.R
import com.bririlor.v2.VodApp
import com.bririlor.v2.data.model.NotificationVO
import com.bririlor.v2.ui.BasePresenterFragment
import com.bririlor.v2.ui.notidetail.NotiDetailActivity
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_notification.*

class NotiFragment : BasePresenterFragment<NotiContract.View, NotiContract.Presenter>(), NotiContract.View {

    override fun onCreatePresenter(): NotiContract.Presenter = NotiPresenter()
    override fun getLayout() = R.layout.fragment_notification

    private lateinit var app: VodApp
    private var tracker: Tracker? = null


    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        app = (activity?.application as VodApp)
        tracker = app.defaultTracker
        // Uses a safe call, so nothing loads if no presenter is set.
        presenter?.getData()
    }


    override fun onResume() {
        super.onResume()
        tracker?.setScreenName("공지 사항 리스트")
        tracker?.send(HitBuilders.ScreenViewBuilder().build())
    }


    override fun notifyData(disposable: Disposable?) {
        // Hands the load's Disposable to the base class before the list is built.
        super.setDisposable(disposable)
        // Casts to the concrete NotiPresenter because the adapter calls row methods that
        // NotiContract.Presenter does not declare.
        val presenter = this.presenter as NotiPresenter
        val adapter = NotiAdapter(presenter)
        // Each call builds a new adapter and layout manager, replacing any earlier ones.
        notiRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        notiRecycler.adapter = adapter
    }


    override fun clickNoti(noti: NotificationVO) {
        val intent = Intent(context, NotiDetailActivity::class.java).apply {
            // This key must match the one NotiDetailActivity reads with getSerializableExtra.
            putExtra("Notification", noti)
        }
        context?.startActivity(intent)
    }
}
