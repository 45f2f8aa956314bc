/*
 * Opens each drawer list of MainActivity under Robolectric against the stub server and checks its
 * adapter, rows, sort tabs, spinners, search, paging and empty or failed states. open builds a
 * fresh MainActivity on every call, stores it in activity and waits until the contents list holds
 * an adapter of the expected class; later lookups and clicks go through that stored activity. Row
 * 1 of a list holds the tabs, spinners or recommendation cards, content rows start at 2, and an ad
 * row sits among them.
 */
package com.bririlor.v2.ui.contents

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import com.bririlor.v2.MainActivity
import com.bririlor.v2.R
import com.bririlor.v2.TestServer
import com.bririlor.v2.TestServer.answering
import com.bririlor.v2.TestServer.await
import com.bririlor.v2.TestServer.row
import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.ui.content.ContentActivity
import com.bririlor.v2.ui.contents.end.DramaEndAdapter
import com.bririlor.v2.ui.contents.enter.EnterAdapter
import com.bririlor.v2.ui.contents.genre.GenreAdapter
import com.bririlor.v2.ui.contents.ing.DramaIngAdapter
import com.bririlor.v2.ui.contents.mid.MidAdapter
import com.bririlor.v2.ui.contents.movie.MovieAdapter
import com.bririlor.v2.ui.contents.news.NewsAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContentsFragmentTest {

    /**
     * Set by open and by the empty-state test, and read by each test after a list is opened.
     */
    private lateinit var activity: MainActivity

    /** Opens a list as the drawer does and waits until the adapter of the given class shows. */
    private fun open(titleResId: Int, adapter: Class<*> = DramaIngAdapter::class.java): RecyclerView {
        // Starts the stub server before MainActivity makes its first request.
        TestServer.stub
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.changeContentsFragment(titleResId)
        // Waiting on the adapter's class rather than a count tells the lists apart, because each
        // category installs its own adapter.
        await { adapter.isInstance(activity.findViewById<RecyclerView>(R.id.contentsRecycler)?.adapter) }
        return activity.findViewById(R.id.contentsRecycler)
    }

    private fun name(recycler: RecyclerView, position: Int) =
        row(recycler, position).findViewById<TextView>(R.id.contentsName).text.toString()

    @Test
    fun eachCategoryShowsItsOwnList() {
        val lists = mapOf(R.string.menu_drama_kr_end to DramaEndAdapter::class.java, R.string.menu_drama_etc to MidAdapter::class.java,
            R.string.menu_entertainment to EnterAdapter::class.java, R.string.menu_news to NewsAdapter::class.java,
            R.string.menu_movie to MovieAdapter::class.java, R.string.menu_movie_genre to GenreAdapter::class.java)
        // mapOf keeps insertion order, so after the loop activity holds the last list, the movie
        // genre grid.
        for ((title, adapter) in lists) open(title, adapter)
        val genre = activity.findViewById<RecyclerView>(R.id.contentsRecycler)
        // Genre items come three to a line, and their text sits in tvContent instead of
        // contentsName.
        assertEquals(3, (genre.layoutManager as GridLayoutManager).spanCount)
        assertEquals("장르 영화 4회", row(genre, 2).findViewById<TextView>(R.id.tvContent).text.toString())

        // With no class argument, open waits for DramaIngAdapter, the adapter of this list.
        val recycler = open(R.string.menu_drama_kr_ing)
        val first = row(recycler, 2)
        assertEquals("나의 아저씨 12회", name(recycler, 2))
        assertEquals("2018-04-12 22:12:00", first.findViewById<TextView>(R.id.contentsRegDt).text.toString())
        assertEquals("나의 아저씨 12회 줄거리", first.findViewById<TextView>(R.id.contentsDescription).text.toString())
        // Ten contents: rows 2..10, the ad row at 11, the tenth content at 12.
        assertEquals(13, recycler.adapter!!.itemCount)
        // View type 3 marks the ad row.
        assertEquals(3, recycler.adapter!!.getItemViewType(11))
        assertEquals("나의 아저씨 3회", name(recycler, 12))
    }

    @Test
    fun sortTabsReloadInTheirOrderAndStayHighlighted() {
        val recycler = open(R.string.menu_drama_kr_end, DramaEndAdapter::class.java)
        // The sort tabs sit in header row 1; pressing Asc reloads the list, so the first content
        // row becomes episode 1.
        row(recycler, 1).findViewById<Button>(R.id.tabAsc).performClick()
        await { name(recycler, 2) == "밥 잘 사주는 예쁜 누나 1회" }
        // The header is looked up again after the reload because the row may have been rebound;
        // the pressed tab stays selected and the others are cleared.
        val tabs = row(recycler, 1)
        assertTrue(tabs.findViewById<Button>(R.id.tabAsc).isSelected)
        assertFalse(tabs.findViewById<Button>(R.id.tabRecent).isSelected)
        tabs.findViewById<Button>(R.id.tabDesc).performClick()
        // The wait needs both the new order and tabDesc selected, since the two may settle on
        // different passes.
        await { name(recycler, 2) == "밥 잘 사주는 예쁜 누나 5회" && row(recycler, 1).findViewById<Button>(R.id.tabDesc).isSelected }
    }

    @Test
    fun titleAndCategorySpinnersFilterTheList() {
        val recycler = open(R.string.menu_drama_kr_ing)
        val titles = row(recycler, 1).findViewById<Spinner>(R.id.titlesIng)
        // The title spinner starts with an all-titles entry, followed by each title.
        assertEquals(listOf("제목별 전체", "나의 아저씨", "같이 살래요"), (0 until titles.count).map { titles.getItemAtPosition(it) })
        // Picking the second title leaves 4 items, against 13 for all titles.
        titles.setSelection(2)
        await { recycler.adapter!!.itemCount == 4 }
        assertEquals("같이 살래요 2회", name(recycler, 2))
        // The header is rebound, but the spinner keeps the chosen title.
        assertEquals("같이 살래요", row(recycler, 1).findViewById<Spinner>(R.id.titlesIng).selectedItem)

        // Returning to entry 0 restores all 13 items before the category spinner is tried, so the
        // two filters are checked one at a time.
        row(recycler, 1).findViewById<Spinner>(R.id.titlesIng).setSelection(0)
        await { recycler.adapter!!.itemCount == 13 }
        val categories = row(recycler, 1).findViewById<Spinner>(R.id.categoriesIng)
        categories.setSelection(1)
        await { recycler.adapter!!.itemCount == 4 }
        assertEquals("KBS", row(recycler, 1).findViewById<Spinner>(R.id.categoriesIng).selectedItem)
    }

    @Test
    fun recommendationOpensItsSeries() {
        val recycler = open(R.string.menu_drama_kr_end, DramaEndAdapter::class.java)
        // The recommendation cards are a nested RecyclerView inside header row 1, and row() lays
        // it out the same way.
        val cards = row(recycler, 1).findViewById<RecyclerView>(R.id.recommendDramaEnd)
        assertEquals(1, cards.adapter!!.itemCount)
        row(cards, 0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, intent.component!!.className)
        // A card opens ContentActivity as RECOMMEND_DRAMA with the ended-drama type, the pair that
        // ContentActivityTest shows leads to the episode list.
        assertEquals(Category.RECOMMEND_DRAMA, intent.getSerializableExtra("Category"))
        assertEquals(Category.DRAMA_KR_END, intent.getSerializableExtra("ContentType"))
        assertEquals("밥 잘 사주는 예쁜 누나", (intent.getSerializableExtra("Content") as ContentVO).name)
    }

    @Test
    fun scrollingToTheEndLoadsPagesUntilAnEmptyOneAndAsksAgainForAFailedPage() {
        val recycler = open(R.string.menu_drama_kr_ing)
        val progress = activity.findViewById<View>(R.id.contentsProgress)
        // The first scroll to the end asks for the next page from a dead host; the load fails and
        // progress is hidden again.
        answering(null) {
            recycler.scrollBy(0, 100000)
            await { progress.visibility == View.GONE }
        }
        // Scrolling up and back down triggers the end check again: progress shows at once, the
        // same page is asked for, and four items arrive, taking the count from 13 to 17.
        recycler.scrollBy(0, -10)
        recycler.scrollBy(0, 100000)
        assertEquals(View.VISIBLE, progress.visibility)
        await { recycler.adapter!!.itemCount == 17 && progress.visibility == View.GONE }
        assertEquals("나의 아저씨 1회", name(recycler, 16))

        // The next page comes back empty, and returning to the end afterwards starts no further
        // load, so progress stays hidden and the count stays 17.
        recycler.scrollBy(0, 100000)
        await { progress.visibility == View.GONE }
        recycler.scrollBy(0, -10)
        recycler.scrollBy(0, 100000)
        assertEquals(View.GONE, progress.visibility)
        assertEquals(17, recycler.adapter!!.itemCount)

        // A sort tab reloads from the first page, so the list drops back to 13 items.
        row(recycler, 1).findViewById<Button>(R.id.tabRecent).performClick()
        await { recycler.adapter!!.itemCount == 13 }
    }

    @Test
    fun searchShowsMatchingRowsAndEmptyQueryTheWholeList() {
        val recycler = open(R.string.menu_drama_kr_ing)
        val search = activity.findViewById<SearchView>(R.id.contentsSearch)
        // Submitting the query leaves three items, with the 3회 episode first; clearing the query
        // without submitting brings back all 13.
        search.setQuery("3회", true)
        await { recycler.adapter!!.itemCount == 3 }
        assertEquals("나의 아저씨 3회", name(recycler, 2))
        search.setQuery("", false)
        await { recycler.adapter!!.itemCount == 13 }
    }

    @Test
    fun rowOpensTheContentUnderItsCategory() {
        val recycler = open(R.string.menu_drama_kr_ing)
        // Row 12 is the tenth content, after the ad row at 11.
        row(recycler, 12).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Category.DRAMA_KR_ING, intent.getSerializableExtra("Category"))
        assertEquals(Category.DRAMA_KR_ING, intent.getSerializableExtra("ContentType"))
        assertEquals("나의 아저씨 3회", (intent.getSerializableExtra("Content") as ContentVO).name)
    }

    @Test
    fun emptyAnswerShowsEmptyStateAndFailureTheUpdateState() {
        // Each pass rebuilds MainActivity under a host that either answers every request with the
        // body or cannot be reached; an empty JSON answer shows includeEmptyView, a failed request
        // shows includeUpdateView, and in both cases the list is hidden.
        for ((body, state) in listOf("""{"contents":[],"recommends":[],"titles":[]}""" to R.id.includeEmptyView, null to R.id.includeUpdateView)) {
            answering(body) {
                activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
                activity.changeContentsFragment(R.string.menu_news)
                await { activity.findViewById<View>(state)?.visibility == View.VISIBLE }
                assertEquals(View.GONE, activity.findViewById<View>(R.id.contentsRecycler).visibility)
            }
        }
    }
}
