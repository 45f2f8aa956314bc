/*
 * Row view for the enter sub-header, adding a recommendation strip to sorting.
 */
package com.bririlor.v2.ui.contents.enter

import com.bririlor.v2.ui.contents.ContentsSortView

interface EnterRowView : ContentsSortView{
    fun setRecommendsList()
}
