/*
 * Base fragment that creates its presenter in onCreateView, attaches itself as that presenter's
 * view, and sets its category and the toolbar title from the fragment arguments. Subclasses supply
 * the presenter through onCreatePresenter and may register a Disposable, which is disposed in
 * onPause. The presenter is detached in onDestroy.
 */
package com.bririlor.v2.ui

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bririlor.v2.R
import com.bririlor.v2.data.enum_.Category

import io.reactivex.disposables.Disposable

abstract class BasePresenterFragment<VIEW : BaseView, PRESENTER : BasePresenter<VIEW>>
    : BaseFragment(), BaseView {

    /**
     * Only the most recently set Disposable is held. A second call replaces the reference, and
     * only the one held at onPause is disposed.
     */
    private var disposable: Disposable? = null

    var presenter: PRESENTER? = null
    /**
     * Stays MAIN when the fragment has no arguments.
     */
    var category: Category = Category.MAIN

    fun setDisposable(disposable: Disposable?) {
        this.disposable = disposable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        presenter = onCreatePresenter()
        // The subclass itself must implement VIEW so the presenter receives a usable view.
        presenter?.attachView(this as VIEW)

        if (arguments != null) {
            // The same title resource id drives both the category choice and the toolbar title.
            val titleResId = arguments?.getInt("titleResId") as Int
            setCurrentCategory(titleResId, arguments?.getSerializable("Category") as Category?)

            activity?.findViewById<Toolbar>(R.id.toolbar)?.title = getString(titleResId)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Disposing here cancels a pending subscription before its result can reach a paused
        // fragment.
        disposable?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenter's reference to this fragment so it no longer points at a destroyed
        // view.
        presenter?.detachView()
    }

    abstract fun onCreatePresenter(): PRESENTER

    // Known menu titles pick their category; any other title keeps the passed one if given.
    private fun setCurrentCategory(resId: Int, type: Category?) {
        when (resId) {
            R.string.app_name -> {
                this.category = Category.MAIN
            }
            R.string.menu_drama_kr_ing -> {
                this.category = Category.DRAMA_KR_ING
            }
            R.string.menu_drama_kr_end -> {
                this.category = Category.DRAMA_KR_END
            }
            R.string.menu_drama_etc -> {
                this.category = Category.DRAMA_ETC
            }
            R.string.menu_entertainment -> {
                this.category = Category.ENTERTAINMENT
            }
            R.string.menu_movie -> {
                this.category = Category.MOVIE
            }
            R.string.menu_movie_genre -> {
                this.category = Category.MOVIE_GENRE
            }
            R.string.menu_news -> {
                this.category = Category.NEWS
            }
            else -> {
                // For example, an unlisted title with Category DRAMA_ETC passed gives DRAMA_ETC.
                // With a null Category, the current value (MAIN by default) is kept.
                if (type != null) this.category = type
            }
        }
    }
}
