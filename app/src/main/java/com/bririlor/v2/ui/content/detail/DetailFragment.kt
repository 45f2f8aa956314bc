/*
 * Shows a content item's link list: on view creation it reads the ContentVO argument, shows a
 * tinted spinner and asks the presenter for data. The presenter then calls back into notifyData,
 * loadThumbnail and onItemClick. notifyData attaches a DetailAdapter bound to the same
 * DetailPresenter, and loadThumbnail hides the spinner once Glide finishes, whether the load
 * succeeds or fails. onItemClick hands the category, content and chosen link to a SelectFragment
 * that replaces this one. Screen views are sent to analytics from onResume through the
 * application's default tracker.
 */
package com.bririlor.v2.ui.content.detail

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bririlor.v2.R
import com.bririlor.v2.VodApp
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.ui.BasePresenterFragment
import com.bririlor.v2.ui.content.select.SelectFragment
import com.bririlor.v2.ui.content.select.SelectPresenter
import com.bririlor.v2.util.replaceContentFragment
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.v1.videoparsing.model.LinkVO

import io.reactivex.disposables.Disposable

class DetailFragment : BasePresenterFragment<DetailContract.View, DetailContract.Presenter>(), DetailContract.View {
    override fun onCreatePresenter(): DetailContract.Presenter = DetailPresenter()
    override fun getLayout() = R.layout.fragment_detail

    private lateinit var app: VodApp
    private var tracker: Tracker? = null
    /**
     * Empty default keeps content non-null when no arguments are passed; it is later forwarded to
     * the presenter and to SelectFragment.
     */
    private var content = ContentVO()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assumes the host application is VodApp; a null activity or another application class
        // makes this cast throw.
        app = activity?.application as VodApp
        tracker = app.getDefaultTracker()


        if (arguments != null) {
            // When arguments exist they must hold a ContentVO under "Content"; a missing key casts
            // null to a non-null type and throws.
            content = arguments?.getSerializable("Content") as ContentVO
        }
        // The spinner is tinted and shown before data is requested, and it stays visible until a
        // thumbnail load in loadThumbnail succeeds or fails.
        getView()!!.findViewById<ProgressBar>(R.id.detailProgress).indeterminateDrawable.setColorFilter(Color.rgb(63, 147, 156), PorterDuff.Mode.MULTIPLY)
        getView()!!.findViewById<ProgressBar>(R.id.detailProgress).visibility = View.VISIBLE

        // With no presenter attached, no data is requested and the spinner keeps showing.
        presenter?.getData(category, content.idx, content.name)

    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so returning to this screen counts as another screen view.
        tracker?.setScreenName("링크 타입 선택 화면")
        tracker?.send(HitBuilders.ScreenViewBuilder().build())
    }


    override fun notifyData(disposable: Disposable?) {
        // The subscription is passed to the base class before the list is rebuilt.
        super.setDisposable(disposable)
        // The cast holds because onCreatePresenter always returns a DetailPresenter; each call
        // replaces any earlier adapter with a new one.
        val adapter = DetailAdapter(presenter as DetailPresenter)
        getView()!!.findViewById<RecyclerView>(R.id.detailRecycler).adapter = adapter
    }

    override fun onItemClick(video: LinkVO?) {
        val selectFragment = SelectFragment()

        // The keys must match what SelectFragment reads; video may be null and is stored as it is.
        val bundle = Bundle()
        bundle.putSerializable("Category", category)
        bundle.putSerializable("Content", content)
        bundle.putSerializable("Video", video)
        selectFragment.arguments = bundle

        (activity as AppCompatActivity).replaceContentFragment(R.id.contentContainer, selectFragment)
        // Runs after the replace call and attaches a new SelectPresenter to the fragment directly.
        SelectPresenter().attachView(selectFragment)
    }

    /**
     * Does nothing when the fragment has no activity; otherwise Glide loads url, which may be
     * null, into imageView scaled with fitCenter.
     */
    override fun loadThumbnail(url: String?, imageView: ImageView) {
        activity?.let { context ->

            Glide.with(context)
                    .load(url)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            Log.e("onLoadFailed", "Fail")
                            view?.findViewById<ProgressBar>(R.id.detailProgress)?.let {
                                it.visibility = View.GONE
                            }
                            // Returning false lets Glide still pass the failure on to the target.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // Whichever callback fires hides the shared spinner; view is null once
                            // the fragment's view is destroyed, so the lookup is then skipped.
                            view?.findViewById<ProgressBar>(R.id.detailProgress)?.let {
                                it.visibility = View.GONE
                            }
                            // Returning false lets Glide set the drawable on imageView as usual.
                            return false
                        }
                    })
                    .apply(
                            RequestOptions().fitCenter()
                    )
                    .into(imageView)
        }
    }

}
