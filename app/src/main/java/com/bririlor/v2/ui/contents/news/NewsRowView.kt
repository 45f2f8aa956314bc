/*
 * A row view for the news sort bar; it adds no members to ContentsSortView.
 */
package com.bririlor.v2.ui.contents.news

import com.bririlor.v2.ui.contents.ContentsSortView

interface NewsRowView :ContentsSortView{

}
