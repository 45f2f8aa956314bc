/*
 * One shared click listener for the search button that only writes a debug log entry.
 */
package com.bririlor.v2.ui.contents

import android.util.Log
import android.view.View

object ContentsSearchClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        Log.d("searchButton", "click")
    }
}
