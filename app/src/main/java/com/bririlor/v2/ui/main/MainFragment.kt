/*
 * Hosts the main list screen, asking its presenter for data when the view is created and reporting
 * a screen view to analytics on every resume. The presenter answers through one of three notify
 * callbacks, and each one shows a single panel (the empty view, the update notice or the list) and
 * hides the other two. Row taps come back through the presenter as navigation calls. Those calls
 * either switch fragments in the hosting MainActivity or start ContentActivity or
 * NotiDetailActivity with the picked item as an extra.
 */
package com.bririlor.v2.ui.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bririlor.v2.MainActivity
import com.bririlor.v2.R
import com.bririlor.v2.VodApp
import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.model.NotificationVO
import com.bririlor.v2.ui.BasePresenterFragment
import com.bririlor.v2.ui.content.ContentActivity
import com.bririlor.v2.ui.notidetail.NotiDetailActivity
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_main.*

class MainFragment : BasePresenterFragment<MainContract.View, MainContract.Presenter>(), MainContract.View {

    // Assigned in onViewCreated; the safe calls in onResume skip analytics while it is null.
    private var tracker: Tracker? = null
    private lateinit var app: VodApp

    override fun onCreatePresenter(): MainContract.Presenter {
        return MainPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_main
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //Fragment에서 OptionMenu 사용시 해당부분 true 설정 해주어야 합니다.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Data is requested once per view creation, and results arrive through the notify methods
        // below.
        presenter?.getData()
        app = activity?.application as VodApp
        tracker = app.getDefaultTracker()
    }

    override fun onResume() {
        super.onResume()

        // The category's string form becomes the analytics screen name, so each category is
        // reported as its own screen.
        tracker?.setScreenName(category.toString())
        tracker?.send(HitBuilders.ScreenViewBuilder().build())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears every item, so this screen shows no option menu entries; the callback only runs
        // because setHasOptionsMenu(true) is set in onCreateView.
        menu.clear()
    }

    // Requires the host activity to be MainActivity, and only the title id is passed on.
    override fun goPageMoreData(titleId: Int, type: Category) {
        (activity as MainActivity).changeContentsFragment(titleId)
    }

    override fun goMoreNoti(titleId: Int) {
        (activity as MainActivity).changeNotiFragment(titleId)
    }

    override fun goSelectNoti(noti: NotificationVO) {
        val intent: Intent = Intent(getContext(), NotiDetailActivity::class.java)
        // The notification travels under the key "Notification", which NotiDetailActivity must
        // read back.
        intent.putExtra("Notification", noti)
        context?.startActivity(intent)
    }

    override fun goPageDetail(content: ContentVO, type: Category) {
        // For example, a DRAMA_ETC item opens ContentActivity with Category RECOMMEND_MID whatever
        // this fragment's category is, while a item of any other type carries this fragment's own
        // category and its given type.
        if(type == Category.DRAMA_ETC) {
            val intent: Intent = Intent(getContext(), ContentActivity::class.java)
            intent.putExtra("Category", Category.RECOMMEND_MID)
            intent.putExtra("ContentType", Category.DRAMA_ETC)
            intent.putExtra("Content", content)
            context?.startActivity(intent)
        } else {
            val intent: Intent = Intent(getContext(), ContentActivity::class.java)
            intent.putExtra("Category", category)
            intent.putExtra("Content", content)
            intent.putExtra("ContentType", type)
            context?.startActivity(intent)
        }
    }

    override fun showMessage(message: String) {

    }

    override fun notifyEmptyData(disposable: Disposable?) {
        super.setDisposable(disposable)
        includeEmptyView.visibility = View.VISIBLE
        mainRecycler.visibility = View.GONE
        includeUpdateView.visibility = View.GONE
    }

    override fun notifyUpdateView(disposable: Disposable?) {
        super.setDisposable(disposable)
        val textView = includeUpdateView.findViewById<TextView>(R.id.tvUpdate)
        // The two-argument Html.fromHtml with a mode flag exists only from API 24 (N), so older
        // devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d("TEST", getString(R.string.need_update_app))
            textView.text = Html.fromHtml(getString(R.string.need_update_app), Html.FROM_HTML_MODE_COMPACT)
        } else {
            textView.text = Html.fromHtml(getString(R.string.need_update_app))
        }
        // Makes the links inside the HTML update notice respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        includeUpdateView.visibility = View.VISIBLE
        mainRecycler.visibility = View.GONE
        includeEmptyView.visibility = View.GONE
    }

    override fun notifyData(disposable: Disposable?) {
        super.setDisposable(disposable)
        // A new adapter is built on every call, backed by the presenter cast to MainPresenter,
        // which onCreatePresenter supplies; the fragment must still be attached for context!!.
        val adapter = MainAdapter(context!!, presenter as MainPresenter)
        mainRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mainRecycler.adapter = adapter
        mainRecycler.visibility = View.VISIBLE
        includeEmptyView.visibility = View.GONE
        includeUpdateView.visibility = View.GONE
    }

    override fun loadThumbnail(url: String, imageView: ImageView) {
        // The load is skipped when the fragment has no activity; Glide center-crops the image into
        // the view.
        activity?.let {
            Glide.with(it)
                    .load(url)
                    .apply(RequestOptions().centerCrop())
                    .into(imageView)
        }
    }

    override fun setRowTitle(titleId: Int): String {
        return context!!.getString(titleId)
    }

}
