/*
 * Builds each subclass's view from the layout id it returns.
 */
package com.bririlor.v2.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A fragment that shows the layout its subclass names.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayout(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // False leaves the view unattached, because the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(getLayout(), container, false)
    }
}
