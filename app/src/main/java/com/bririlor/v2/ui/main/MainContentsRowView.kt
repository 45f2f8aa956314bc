/*
 * A card row: a title plus a thumbnail given as an image string.
 */
package com.bririlor.v2.ui.main

interface MainContentsRowView : MainContentTitleRow{
    fun setThumbnail(image :String)
}
