/*
 * Lets a caller mark one sort option as selected by its view id.
 */
package com.bririlor.v2.ui.contents

interface ContentsSortView {
    fun selectedSort(id: Int)
}
