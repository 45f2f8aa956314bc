/*
 * Contract for a main list row, adding position-based content-list setup and more-button handling
 * to the inherited title-row methods.
 */
package com.bririlor.v2.ui.main

interface MainRowView : MainContentTitleRow  {
    fun setContentList(position: Int)
    fun clickMoreButton(position: Int)
}
