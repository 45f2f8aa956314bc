/*
 * Holds one notice that Moshi decodes from its idx, title, description and date fields.
 */
package com.bririlor.v2.data.model

import com.squareup.moshi.Json

import java.io.Serializable

class NotificationVO : Serializable {
    @Json(name="idx")
    var idx : Int = -1

    @Json(name = "title")
    var title : String = ""

    @Json(name = "description")
    var description : String = ""

    @Json(name = "create_dt")
    var createDt : String = ""

    /**
     * Only updateDt is nullable, so a JSON null is accepted here.
     */
    @Json(name = "update_dt")
    var updateDt : String? = ""


}
