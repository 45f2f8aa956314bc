/*
 * Shows one category's contents list. The first time data arrives, it picks an adapter and a
 * layout by category. It switches one slot between the list, an empty view and an update view. The
 * search box, scrolling to the end of the list and the first load all drive ContentsPresenter,
 * which calls back with notifyData, notifyEmptyData, notifyUpdateView or notifyPagingData. Taps
 * open ContentActivity with the content and the categories.
 */
package com.bririlor.v2.ui.contents

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bririlor.v2.R
import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.ui.BasePresenterFragment
import com.bririlor.v2.ui.content.ContentActivity
import com.bririlor.v2.ui.contents.end.DramaEndAdapter
import com.bririlor.v2.ui.contents.enter.EnterAdapter
import com.bririlor.v2.ui.contents.genre.GenreAdapter
import com.bririlor.v2.ui.contents.ing.DramaIngAdapter
import com.bririlor.v2.ui.contents.mid.MidAdapter
import com.bririlor.v2.ui.contents.movie.MovieAdapter
import com.bririlor.v2.ui.contents.news.NewsAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.disposables.Disposable

/**
 * One category's list (MainActivity.changeContentsFragment), with its search box.
 */
class ContentsFragment : BasePresenterFragment<ContentsContract.View, ContentsContract.Presenter>(), ContentsContract.View {

    /**
     * The last submitted query; it lets clearing the box reload once, rather than on every empty
     * text change.
     */
    private var search = ""

    override fun onCreatePresenter(): ContentsContract.Presenter = ContentsPresenter()

    override fun getLayout() = R.layout.fragment_contents

    /**
     * Looked up on each use; it throws once the view is gone, so use it only while the view
     * exists.
     */
    private val recycler get() = view!!.findViewById<RecyclerView>(R.id.contentsRecycler)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SearchView>(R.id.contentsSearch).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                search = query
                // A null sort and tag are reset in the presenter to RECENT and empty.
                presenter?.getData(category, query, null, null)
                // Returning false lets the SearchView also do its default handling of the submit.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // After a search for "abc", clearing the box submits "" and reloads the unfiltered
                // list; an empty box with no earlier search does nothing.
                if (newText.isEmpty() && search.isNotEmpty()) onQueryTextSubmit("")
                return false
            }
        })
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) turning false
                // means the bottom is reached. The presenter drops repeated calls while a load
                // runs.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) (presenter as ContentsPresenter).nextPage()
            }
        })
        // The first load, with an empty search, RECENT sort and an empty tag.
        presenter?.getData(category, "", "RECENT", "")
    }

    override fun notifyData(disposable: Disposable?, isFirst: Boolean) {
        setDisposable(disposable)
        showOnly(recycler)
        // A later reload of the same category keeps the adapter and only refreshes it; the first
        // data, or a list without an adapter, builds one.
        if (!isFirst && recycler.adapter != null) {
            notifyDataSetChanged()
            return
        }
        val presenter = presenter as ContentsPresenter
        val context = context!!
        // Set before the switch; the else branch replaces it with a three-column grid.
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = when (category) {
            Category.DRAMA_KR_ING -> DramaIngAdapter(context, presenter)
            Category.DRAMA_KR_END -> DramaEndAdapter(context, presenter)
            Category.DRAMA_ETC -> MidAdapter(context, presenter)
            Category.ENTERTAINMENT -> EnterAdapter(context, presenter)
            Category.NEWS -> NewsAdapter(presenter)
            Category.MOVIE -> MovieAdapter(context, presenter)
            else -> {
                // Any category not listed above, such as MOVIE_GENRE, gets the grid, and the span
                // lookup decides how wide each row is.
                recycler.layoutManager = GridLayoutManager(context, 3).apply { spanSizeLookup = ContentsSpanSizeLookup() }
                GenreAdapter(context, presenter)
            }
        }
    }

    override fun notifyEmptyData(disposable: Disposable?) {
        setDisposable(disposable)
        showOnly(view!!.findViewById(R.id.includeEmptyView))
    }

    override fun notifyUpdateView(disposable: Disposable?) {
        setDisposable(disposable)
        val update = view!!.findViewById<View>(R.id.includeUpdateView)
        val text = update.findViewById<TextView>(R.id.tvUpdate)
        // Html.fromHtml with a flag exists only from API 24 (N); older devices use the deprecated
        // single-argument form.
        text.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(getString(R.string.need_update_app), Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(getString(R.string.need_update_app))
        }
        // Makes the links in the update text respond to taps.
        text.movementMethod = LinkMovementMethod.getInstance()
        showOnly(update)
    }

    /**
     * The three views share one slot: only the view whose id matches shown is visible, and the
     * others are GONE.
     */
    private fun showOnly(shown: View) {
        for (id in intArrayOf(R.id.contentsRecycler, R.id.includeEmptyView, R.id.includeUpdateView)) {
            view!!.findViewById<View>(id).visibility = if (id == shown.id) View.VISIBLE else View.GONE
        }
    }

    override fun notifyPagingData() {
        // Hides the paging spinner shown by loadingProgressBar, whether the page loaded or failed.
        view?.findViewById<View>(R.id.contentsProgress)?.visibility = View.GONE
        notifyDataSetChanged()
    }

    override fun notifyDataSetChanged() {
        recycler.adapter?.notifyDataSetChanged()
    }

    override fun loadingProgressBar() {
        view?.findViewById<View>(R.id.contentsProgress)?.visibility = View.VISIBLE
    }

    override fun onItemClick(content: ContentVO?) {
        // A null content, which comes from a position past the end, is ignored.
        content ?: return
        // A plain tap sends this list's category as both Category and ContentType.
        startActivity(Intent(context, ContentActivity::class.java)
            .putExtra("Category", category)
            .putExtra("ContentType", category)
            .putExtra("Content", content))
    }

    /**
     * A recommendation sends its RECOMMEND_ type as Category, while ContentType stays this list's
     * category.
     */
    override fun showRecommendData(content: ContentVO, type: Category) {
        startActivity(Intent(context, ContentActivity::class.java)
            .putExtra("Category", type)
            .putExtra("ContentType", category)
            .putExtra("Content", content))
    }

    override fun loadThumbnail(url: String, imageView: ImageView) {
        // Skipped when there is no activity; otherwise Glide loads the image center-cropped into
        // the view.
        activity?.let { Glide.with(it).load(url).apply(RequestOptions().centerCrop()).into(imageView) }
    }
}
