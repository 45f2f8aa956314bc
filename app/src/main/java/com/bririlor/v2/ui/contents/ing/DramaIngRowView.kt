/*
 * Lets a presenter fill a row's title and category spinners, on top of sorting.
 */
package com.bririlor.v2.ui.contents.ing

import com.bririlor.v2.ui.contents.ContentsSortView

interface DramaIngRowView : ContentsSortView {

    fun setTitleSpinner(titles: MutableList<String>?, title: String)
    fun setCategorySpinner(name: String)

}
