/*
 * Presenter-facing calls for the mid sub-header: title spinner, recommendation row, sorting.
 */
package com.bririlor.v2.ui.contents.mid

import com.bririlor.v2.ui.contents.ContentsSortView

interface MidRowView: ContentsSortView {
    fun setTitleSpinner(titles: MutableList<String>?, title: String)
    fun setRecommendsList()
}
