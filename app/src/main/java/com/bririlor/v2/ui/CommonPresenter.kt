/*
 * Holds the presenter's view reference. attachView or setView sets it, and detachView clears it.
 */
package com.bririlor.v2.ui

abstract class CommonPresenter<VIEW: BaseView>: BasePresenter<VIEW> {

    private var view: VIEW? = null

    fun setView(view: VIEW?) {
        this.view = view
    }

    /**
     * Returns null after detachView, so callers must check for null before touching the view.
     */
    protected fun getView(): VIEW? = view

    override fun attachView(view: VIEW) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

}
