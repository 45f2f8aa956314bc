/*
 * Shows the episode list for one content item passed in through fragment arguments. Once the view
 * exists it reads the content and its type, then asks a SeriesPresenter for data. The presenter
 * answers through notifyData, which installs a new adapter backed by that same presenter. A row
 * click swaps in a DetailFragment carrying the content type, category and chosen series.
 */
package com.bririlor.v2.ui.content.series

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.bririlor.v2.R
import com.bririlor.v2.VodApp
import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.ui.BasePresenterFragment
import com.bririlor.v2.ui.content.detail.DetailFragment
import com.bririlor.v2.ui.content.detail.DetailPresenter
import com.bririlor.v2.util.replaceContentFragment
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_series.*

/**
 * 회차 정보
 */
class SeriesFragment : BasePresenterFragment<SeriesContract.View, SeriesContract.Presenter>(), SeriesContract.View {
    private lateinit var app: VodApp
    private var tracker: Tracker? = null
    private var type: Category? = null
    // Stays an empty ContentVO when no arguments are given, so content.name below then comes from
    // this default.
    private var content = ContentVO()
    override fun onCreatePresenter(): SeriesContract.Presenter {
        return SeriesPresenter()
    }

    override fun getLayout() = R.layout.fragment_series

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        app = activity?.application as VodApp
        tracker = app.defaultTracker

        if (arguments != null) {
            // The cast to non-null ContentVO throws when the Content entry is absent, so callers
            // must put a ContentVO there.
            this.content = arguments?.getSerializable("Content") as ContentVO
            this.type = arguments?.getSerializable("ContentType") as Category?
        }

        // Passes category, not the type read above, as the query's category.
        presenter?.getData(category, content.name)
    }

    override fun onResume() {
        super.onResume()
        tracker?.let {
            // The screen name is rebuilt on every resume, so it follows the current category.
            it.setScreenName("$category 회차정보")
            it.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    override fun loadImage(thumb: String) {
    }

    override fun notifyData(disposable: Disposable?) {
        setDisposable(disposable)
        // This cast holds because onCreatePresenter returns a SeriesPresenter.
        val adapter = SeriesAdapter(presenter as SeriesPresenter)
        seriesRecycler.adapter = adapter
    }

    override fun onItemClick(series: ContentVO?) {
        val fragment = DetailFragment()
        val bundle = Bundle()
        bundle.putSerializable("ContentType", type)
        bundle.putSerializable("Category", category)
        bundle.putSerializable("Content", series)
        fragment.arguments = bundle
        replaceContentFragment(activity as AppCompatActivity, R.id.contentContainer, fragment)
        val presenter = DetailPresenter()
        presenter.attachView(fragment)
    }
}
