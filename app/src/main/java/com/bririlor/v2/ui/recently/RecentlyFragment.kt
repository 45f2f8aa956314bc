/*
 * Shows the recently list and opens the detail screen. Once the view exists, it asks its presenter
 * to load data for the category. When the presenter answers through notifyData, it keeps the
 * subscription and installs a RecentlyAdapter backed by that same presenter. A click swaps itself
 * for a DetailFragment in the same container.
 */
package com.bririlor.v2.ui.recently

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView

import com.bririlor.v2.R
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.service.ad.AdHelper
import com.bririlor.v2.ui.BasePresenterFragment
import com.bririlor.v2.ui.content.detail.DetailFragment
import com.bririlor.v2.ui.content.detail.DetailPresenter
import com.bririlor.v2.util.replaceContentFragment

import io.reactivex.disposables.Disposable

class RecentlyFragment : BasePresenterFragment<RecentlyContract.View, RecentlyContract.Presenter>(), RecentlyContract.View {

    override fun onCreatePresenter(): RecentlyContract.Presenter {
        return RecentlyPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_recently
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there is no presenter, the safe call skips loading and the list stays empty.
        presenter?.getData(category)

        AdHelper().initAdView(view.findViewById(R.id.adRecentView))
    }

    override fun notifyData(disposable: Disposable?) {
        // Hands the subscription to the base class.
        setDisposable(disposable)

        // This cast holds because onCreatePresenter returns a RecentlyPresenter.
        val adapter = RecentlyAdapter(presenter as RecentlyPresenter)
        // Throws if called after the fragment's view is destroyed.
        view!!.findViewById<RecyclerView>(R.id.recentlyRecycler).adapter = adapter
    }

    override fun onItemClick(content: ContentVO?) {

        val childFragment = DetailFragment()

        val bundle = Bundle()
        bundle.putSerializable("Category", category)
        bundle.putSerializable("Content", content)

        childFragment.arguments = bundle
        // Throws unless the host activity is an AppCompatActivity.
        replaceContentFragment(activity as AppCompatActivity, R.id.recentlyFrameLayout, childFragment)

        DetailPresenter().attachView(childFragment)
    }
}
