/*
 * A coloured list row: a title plus a background chosen by position.
 */
package com.bririlor.v2.ui.main

interface MainContentsListRowView : MainContentTitleRow{
    fun setBackgroundPosition(position: Int)
}
