package com.v1.videoparsing.model

import com.squareup.moshi.Json

/**
 * A stream type paired with its src. Both are non-null strings.
 */
data class RVVO(
    @Json(name = "type") val type: String,
    @Json(name = "src") val src: String
)
