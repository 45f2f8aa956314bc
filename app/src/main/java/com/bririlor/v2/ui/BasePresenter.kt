/*
 * Defines the presenter contract for binding a view and later releasing it.
 */
package com.bririlor.v2.ui

interface BasePresenter<in VIEW : BaseView> {

    fun attachView(view: VIEW)

    fun detachView()

}
