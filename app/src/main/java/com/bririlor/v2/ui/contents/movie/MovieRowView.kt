/*
 * Presenter callbacks for the movie sub-header: the sort highlight plus the recommendation row.
 */
package com.bririlor.v2.ui.contents.movie

import com.bririlor.v2.ui.contents.ContentsSortView

interface MovieRowView: ContentsSortView {
    fun setRecommendsList()
}
