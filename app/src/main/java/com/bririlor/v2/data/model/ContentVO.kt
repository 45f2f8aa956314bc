/*
 * Holds one content entry decoded by Moshi, mapping the server's field names onto readable
 * properties; it is Serializable.
 */
package com.bririlor.v2.data.model

import com.squareup.moshi.Json

import java.io.Serializable

class ContentVO: Serializable {
    /**
     * -1 stays when wr_id is absent from the response.
     */
    @Json(name = "wr_id")
    var idx : Int = -1

    @Json(name = "wr_subject")
    var name = ""

    @Json(name = "thumbnail")
    var thumbnail = ""

    @Json(name = "wr_2")
    var poster = ""

    @Json(name = "wr_content")
    var desc = ""

    @Json(name = "ca_name")
    var category = ""

    @Json(name = "wr_datetime")
    var created = ""
}
