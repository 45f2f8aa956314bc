/*
 * Serializable link record where Moshi maps the idx, video_type and video_url JSON keys, while
 * quality keeps -1 and linkType keeps LINK_APP unless set.
 */
package com.v1.videoparsing.model

import com.squareup.moshi.Json
import com.v1.videoparsing.dto.SelectLinkType
import java.io.Serializable

class LinkVO : Serializable {
    @Json(name="idx")
    var idx = -1
    @Json(name="video_type")
    var type = ""
    @Json(name="video_url")
    var url = ""

    var quality = -1

    var linkType = SelectLinkType.LINK_APP
}
