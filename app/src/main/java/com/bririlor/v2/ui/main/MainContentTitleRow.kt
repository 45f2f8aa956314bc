/*
 * A title setter shared by the main screen's nested row views.
 */
package com.bririlor.v2.ui.main

interface MainContentTitleRow {
    fun setTitle(text :String)
}
