/*
 * Lets a presenter fill a card row's title and thumbnail from nullable strings.
 */
package com.bririlor.v2.ui.contents

interface ContentsCardRowView {
    fun setTitle(text: String?)
    fun setThumbnail(url: String?)
}
