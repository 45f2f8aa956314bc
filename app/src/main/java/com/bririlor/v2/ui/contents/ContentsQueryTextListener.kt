/*
 * Receives search text events without handling them, so both callbacks return false and the
 * SearchView keeps its default behaviour.
 */
package com.bririlor.v2.ui.contents

import android.support.v7.widget.SearchView

class ContentsQueryTextListener : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }
}
