/*
 * Lets the presenter set a row's name without knowing the holder class.
 */
package com.bririlor.v2.ui.recently

interface RecentlyRowView {
    fun setRecentlyContentName(text : String?)
}
