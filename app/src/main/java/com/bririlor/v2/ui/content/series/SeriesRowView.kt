/*
 * Lets the series presenter set a row's name without touching its views.
 */
package com.bririlor.v2.ui.content.series

interface SeriesRowView {
    fun setSeriesName(text: String?)
}
