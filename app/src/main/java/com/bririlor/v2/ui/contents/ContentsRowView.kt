/*
 * Setters for a row's name, description and RegDt text, each accepting null.
 */
package com.bririlor.v2.ui.contents

interface ContentsRowView {
    fun setContentsDesc(text: String?)
    fun setContentsRegDt(text: String?)
    fun setContentsName(text: String?)
}
