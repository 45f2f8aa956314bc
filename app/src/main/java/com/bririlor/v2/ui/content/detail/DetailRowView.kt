/*
 * Row contract for showing a link's type name and site type.
 */
package com.bririlor.v2.ui.content.detail

import com.bririlor.v2.data.enum_.SiteType

interface DetailRowView {
    fun setLinkType(typeName: String?, siteType: SiteType)
}
