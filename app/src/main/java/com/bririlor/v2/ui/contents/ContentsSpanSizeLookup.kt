package com.bririlor.v2.ui.contents

import android.support.v7.widget.GridLayoutManager

class ContentsSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // The first two rows take the full width, the rest one column each
        if (position == 0 || position == 1) {
            // Full width only holds while the grid's span count is 3.
            return 3
        } else {
            return 1
        }
    }
}
