/*
 * Keeps one category's list state, its filters and its paging, and loads pages through the
 * contents service. getData resets to page 1 and replaces the list, and nextPage appends the next
 * page. Each result reaches the view as notifyData, notifyEmptyData, notifyUpdateView or
 * notifyPagingData. Choices in the title and ca_name spinners and taps on sort re-run getData with
 * the stored filters. The same state feeds the list rows, the recommendation cards and each
 * adapter's sub-header.
 */
package com.bririlor.v2.ui.contents

import android.widget.ImageView
import com.bririlor.v2.R
import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.service.contents.IContentsServiceImpl
import com.bririlor.v2.ui.CommonPresenter
import com.bririlor.v2.ui.contents.end.DramaEndRowView
import com.bririlor.v2.ui.contents.enter.EnterRowView
import com.bririlor.v2.ui.contents.genre.GenreRowView
import com.bririlor.v2.ui.contents.ing.DramaIngRowView
import com.bririlor.v2.ui.contents.mid.MidRowView
import com.bririlor.v2.ui.contents.movie.MovieRowView
import com.bririlor.v2.ui.contents.news.NewsRowView
import io.reactivex.disposables.Disposable

/**
 * One category's list, loaded a page at a time with its sort, search, title and ca_name filters.
 * The lists with ad rows (every category but MOVIE_GENRE) get one ad row after every nine
 * contents, as ContentsAdapter places them.
 */
class ContentsPresenter : CommonPresenter<ContentsContract.View>(), ContentsContract.Presenter {

    /**
     * Starting at MAIN makes the first getData for any other category count as first.
     */
    private var category = Category.MAIN
    private var search = ""
    private var sort = "RECENT"
    private var tag = ""
    private var title = ""
    private var categoryName = ""
    /**
     * categoryLabel is the spinner text shown, and categoryName is what goes to the server; for
     * the all entry at position 0, categoryName is empty.
     */
    private var categoryLabel = ""

    private var page = 1
    /**
     * Guards nextPage, so scroll events during a load do not ask for more pages.
     */
    private var isLoading = false
    /**
     * Set when an appended page comes back empty, and cleared only by initStandardPosition.
     */
    private var isLastPage = false
    private val contents = mutableListOf<ContentVO>()
    private var recommends: List<ContentVO> = listOf()
    private var titles: List<String> = listOf()

    override fun initStandardPosition() {
        page = 1
        isLastPage = false
    }

    override fun getData(type: Category, search: String, sort: String?, tag: String?) {
        // True on a change of category or with an empty list, so the view rebuilds its adapter;
        // re-sorting a loaded list of the same category only refreshes it.
        val isFirst = type != category || contents.isEmpty()
        category = type
        this.search = search
        // An explicit empty sort stays empty here, and sortId then shows the recent tab.
        this.sort = sort ?: "RECENT"
        this.tag = tag ?: ""
        // Every getData restarts at page 1; title and categoryName are kept, because they are
        // fields, not parameters.
        initStandardPosition()
        load(isFirst)
    }

    /** Loads the page after the last one, unless a load is running or the last page was empty. */
    fun nextPage() {
        if (isLoading || isLastPage) return
        // Incremented before the load, so load asks for the new page; a failure undoes the step.
        page++
        getView()?.loadingProgressBar()
        load(null)
    }

    /** isFirst is null for a next page, which is appended. */
    private fun load(isFirst: Boolean?) {
        isLoading = true
        var disposable: Disposable? = null
        // Every filter and the page number are read from the fields at call time, so they must be
        // set before load runs.
        disposable = IContentsServiceImpl().getContentsList(category, search, page, sort, tag, title, categoryName)
            .subscribe({
                isLoading = false
                if (isFirst == null) {
                    // An empty page marks the end; later nextPage calls return at once until
                    // getData resets it.
                    if (it.contents.isEmpty()) isLastPage = true
                    contents.addAll(it.contents)
                    getView()?.notifyPagingData()
                    return@subscribe
                }
                // A first page replaces the list, the recommendations and the titles; a null
                // titles becomes an empty list.
                contents.clear()
                contents.addAll(it.contents)
                recommends = it.recommends
                titles = it.titles ?: listOf()
                // Only an unfiltered empty result shows the empty view: a search for "xyz" that
                // returns nothing still shows the list, which is then empty.
                if (contents.isEmpty() && search.isEmpty() && title.isEmpty() && categoryName.isEmpty()) {
                    getView()?.notifyEmptyData(disposable)
                } else {
                    getView()?.notifyData(disposable, isFirst)
                }
            }, {
                isLoading = false
                // A failed appended page only hides the spinner, while a failed first page shows
                // the update view.
                if (isFirst == null) {
                    page-- // the failed page is asked for again on the next scroll to the end
                    getView()?.notifyPagingData()
                } else getView()?.notifyUpdateView(disposable)
            })
    }

    /**
     * Keeps the search and the tag; only the sort changes, and paging restarts.
     */
    fun clickSortData(sort: String) = getData(category, search, sort, tag)

    /** Spinner position 0 is the "all titles" entry, so titles shift by one. */
    fun selectTitle(position: Int) {
        // For example, position 2 picks titles[1]; a position past the end does nothing.
        val selected = if (position == 0) "" else titles.getOrNull(position - 1) ?: return
        // Choosing the current title again does not reload.
        if (selected == title) return
        title = selected
        getData(category, search, sort, tag)
    }

    /** Position 0 of ca_names means every category. */
    fun selectCategories(position: Int, names: List<String>) {
        val selected = names.getOrNull(position) ?: return
        // Re-picking the current label, or position 0 while no label has been set, does not
        // reload.
        if (selected == categoryLabel || (categoryLabel.isEmpty() && position == 0)) return
        categoryLabel = selected
        // Position 0 shows its label but sends no ca_name filter.
        categoryName = if (position == 0) "" else selected
        getData(category, search, sort, tag)
    }

    /**
     * Adds an ad row for every full nine contents before the last one: 9 contents give 9 rows, 10
     * give 11 and 19 give 21. With 0 contents, (0 - 1) / 9 truncates to 0, so the size is 0.
     */
    fun listSize() = if (category == Category.MOVIE_GENRE) contents.size else contents.size + (contents.size - 1) / 9

    fun rowAtPosition(position: Int, row: ContentsRowView) {
        // A position past the end leaves the row unchanged.
        val content = contents.getOrNull(position) ?: return
        row.setContentsName(content.name)
        row.setContentsRegDt(content.created)
        row.setContentsDesc(content.desc)
    }

    fun rowAtPositionOfGenre(position: Int, row: GenreRowView) {
        val content = contents.getOrNull(position) ?: return
        row.setTitle(content.name)
        row.setThumbnail(content.thumbnail)
    }

    override fun goDetail(position: Int) {
        getView()?.onItemClick(contents.getOrNull(position))
    }

    fun sizeOfRecommends() = recommends.size

    fun contentsCardRowAtPosition(position: Int, row: ContentsCardRowView) {
        // Indexes directly, so position must be below sizeOfRecommends.
        row.setTitle(recommends[position].name)
        row.setThumbnail(recommends[position].thumbnail)
    }

    /** A recommendation opens as its series, under the RECOMMEND_* category of this list. */
    fun contentClickEvent(position: Int) {
        val content = recommends.getOrNull(position) ?: return
        // For example, a recommendation in an ENTERTAINMENT list opens as RECOMMEND_ENTER; any
        // category not listed falls to RECOMMEND_DRAMA.
        val type = when (category) {
            Category.ENTERTAINMENT -> Category.RECOMMEND_ENTER
            Category.DRAMA_ETC -> Category.RECOMMEND_MID
            Category.MOVIE, Category.MOVIE_GENRE -> Category.RECOMMEND_MOVIE
            else -> Category.RECOMMEND_DRAMA
        }
        getView()?.showRecommendData(content, type)
    }

    override fun setImageThumbnail(url: String, imageView: ImageView) {
        getView()?.loadThumbnail(url, imageView)
    }

    fun dramaIngSubHeader(row: DramaIngRowView) {
        // The spinner text is the chosen title, or the all-titles label when no title is chosen.
        row.setTitleSpinner(titles.toMutableList(), if (title.isEmpty()) "제목별 전체" else title)
        row.setCategorySpinner(categoryLabel)
        row.selectedSort(sortId())
    }

    fun dramaEndSubHeader(row: DramaEndRowView) {
        row.setRecommendsList()
        row.selectedSort(sortId())
    }

    fun midSubHeader(row: MidRowView) {
        row.setRecommendsList()
        row.setTitleSpinner(titles.toMutableList(), if (title.isEmpty()) "전체" else title)
        row.selectedSort(sortId())
    }

    fun enterSubHeader(row: EnterRowView) {
        row.setRecommendsList()
        row.selectedSort(sortId())
    }

    fun movieSubHeader(row: MovieRowView) {
        row.setRecommendsList()
        row.selectedSort(sortId())
    }

    fun newsSubHeader(row: NewsRowView) = row.selectedSort(sortId())

    fun genreSubHeader(row: ContentsSortView) = row.selectedSort(sortId())

    /**
     * Any sort other than ASC or DESC, including RECENT and the empty string, selects the recent
     * tab.
     */
    private fun sortId() = when (sort) {
        "ASC" -> R.id.tabAsc
        "DESC" -> R.id.tabDesc
        else -> R.id.tabRecent
    }
}
