/*
 * Row contract through which a presenter sets a content image URL.
 */
package com.bririlor.v2.ui.content.detail

interface DetailSubHeaderRowView {
    fun setContentImage(urlPath: String?)
}
