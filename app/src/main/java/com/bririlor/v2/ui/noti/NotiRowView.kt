/*
 * Setters a list row exposes so the presenter can fill it without touching views.
 */
package com.bririlor.v2.ui.noti

interface NotiRowView {
    fun setTitle(text: String)
    fun setDescription(text: String)
    fun setRegDt(text: String)
}
