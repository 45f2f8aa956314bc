/*
 * Sub-header row contract: sort tab selection plus setup of the recommendations list.
 */
package com.bririlor.v2.ui.contents.end

import com.bririlor.v2.ui.contents.ContentsSortView

interface DramaEndRowView : ContentsSortView {
    fun setRecommendsList()
}
