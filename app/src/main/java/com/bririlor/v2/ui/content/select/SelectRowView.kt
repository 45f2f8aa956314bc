/*
 * Row contract through which the presenter sets a link type's label and background.
 */
package com.bririlor.v2.ui.content.select

import com.v1.videoparsing.dto.SelectLinkType

interface SelectRowView {
    fun setSelectTypeName(name: String?)
    fun setSelectTypeBackground(position: Int, type: SelectLinkType)
}
