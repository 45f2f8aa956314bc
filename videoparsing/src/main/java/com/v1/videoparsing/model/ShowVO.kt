package com.v1.videoparsing.model

import com.squareup.moshi.Json

/**
 * The web button stays hidden and the address stays "" unless the JSON sets them.
 */
class ShowVO {
    @Json(name = "isShowWebButton")
    var isShowWebButton = false
    @Json(name = "web_address")
    var address = ""
}
