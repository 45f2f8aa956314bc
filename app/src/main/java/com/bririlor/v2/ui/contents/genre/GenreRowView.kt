/*
 * Lets the presenter set a genre row's title and thumbnail URL.
 */
package com.bririlor.v2.ui.contents.genre

interface GenreRowView {
    fun setTitle(text: String?)
    fun setThumbnail(url: String?)
}
