/*
 * Shows one piece of content. onCreate reads the category, content type and content from the
 * launching intent and puts the content name in the toolbar. initFragment then picks a series or
 * detail fragment by category, passes the content in its arguments and attaches a new presenter to
 * it. The ad banner is set up last. When a launched screen returns with request code 1, the video
 * and content details are sent through LogService.playerFailedLog off the main thread.
 */
package com.bririlor.v2.ui.content

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import com.bririlor.v2.R
import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.service.ad.AdHelper
import com.bririlor.v2.data.service.log.LogService
import com.bririlor.v2.ui.content.detail.DetailFragment
import com.bririlor.v2.ui.content.detail.DetailPresenter
import com.bririlor.v2.ui.content.series.SeriesFragment
import com.bririlor.v2.ui.content.series.SeriesPresenter
import com.bririlor.v2.util.addContentFragment
import com.v1.videoparsing.model.LinkVO
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.support.v7.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_content.*

class ContentActivity : AppCompatActivity() {
    private var category: Category? = null
    private var contentType: Category? = null
    // Starts as an empty ContentVO and is replaced in onCreate; it is public, and initFragment may
    // change its idx before passing it on.
    var content: ContentVO = ContentVO()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_content)
        setSupportActionBar(contentToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The non-null cast throws if the intent has no Category extra, so every caller must
        // supply one; ContentType may be absent and then stays null.
        category = intent.getSerializableExtra("Category") as Category
        contentType = intent.getSerializableExtra("ContentType") as Category?
        content = intent.getSerializableExtra("Content") as ContentVO

        Log.d("ContentAct", "content is ${content.name}")
        // The title is set after the extras are read, so it shows the passed content's name rather
        // than the empty default.
        supportActionBar?.title = content.name

        initFragment()

        // A fresh AdHelper fills the banner each time the activity is created, and nothing keeps a
        // reference to it.
        val adHelper = AdHelper()
        adHelper.initAdView(adContentView)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow does the same as the back key.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initFragment() {
        // A null or unlisted category adds no fragment and leaves the container empty.
        when(category) {
            Category.RECOMMEND_DRAMA,
            Category.RECOMMEND_MID,
            Category.RECOMMEND_ENTER-> {
                val seriesFragment = SeriesFragment()
                val bundle = Bundle().apply {
                    putSerializable("Content", content)
                    putSerializable("Category", contentType)
                    putSerializable("ContentType", contentType)
                }
                seriesFragment.arguments = bundle

                // The presenter is created after the fragment is added and is reached only through
                // attachView; the activity keeps no reference to it.
                addContentFragment(this@ContentActivity, R.id.contentContainer, seriesFragment)
                val presenter = SeriesPresenter()
                presenter.attachView(seriesFragment)
            }

            Category.RECOMMEND_MOVIE -> {
                val detailFragment = DetailFragment()
                val bundle = Bundle().apply {
                    // Setting idx to -1 changes the shared content object itself, so from here on
                    // the activity's own content field also holds -1.
                    content.idx = -1
                    putSerializable("Content", content)
                    putSerializable("Category", contentType)
                }
                detailFragment.arguments = bundle

                addContentFragment(this@ContentActivity, R.id.contentContainer, detailFragment)
                val presenter = DetailPresenter()
                presenter.attachView(detailFragment)
            }

            Category.DRAMA_KR_ING,
            Category.DRAMA_KR_END,
            Category.DRAMA_ETC,
            Category.NEWS,
            Category.ENTERTAINMENT,
            Category.MAIN,
            Category.MOVIE_GENRE,
            Category.MOVIE -> {
                // These categories open the detail fragment with the content unchanged.
                val detailFragment = DetailFragment()
                val bundle = Bundle().apply {
                    putSerializable("Content", content)
                    putSerializable("Category", contentType)
                }
                detailFragment.arguments = bundle

                addContentFragment(this, R.id.contentContainer, detailFragment)
                val presenter = DetailPresenter()
                presenter.attachView(detailFragment)
            }

            else -> {
            }
        }

    }

    // error logging...
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1 with RESULT_OK and a non-null intent is logged. The intent must
        // carry "Video" and "Content" extras, or the casts throw.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {

            // Each extra is looked up and cast again for every field. The request runs on the io
            // scheduler and delivers its result on the main thread.
            LogService.create().playerFailedLog(
                    (data.getSerializableExtra("Video") as LinkVO).idx,
                    (data.getSerializableExtra("Video") as LinkVO).url,
                    (data.getSerializableExtra("Content") as ContentVO).idx,
                    (data.getSerializableExtra("Content") as ContentVO).name,
                    (data.getSerializableExtra("Video") as LinkVO).type,
                    data.getStringExtra("Error_Log")
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Success and failure are only logged; nothing is retried or shown to the
                        // user.
                        Log.d("ContentActivity", "playerFailedLog result : $it")
                    }, {
                        Log.e("ContentActivity", "playerFailedLog().subscribe error \n$it")
                    })
        }
    }
}
