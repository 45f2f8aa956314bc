/*
 * Row contract through which a presenter sets a content description.
 */
package com.bririlor.v2.ui.content.detail

interface DetailSubFooterRowView {
    fun setContentDescription(description: String?)
}
