package com.v1.videoparsing.model

import com.squareup.moshi.Json

/**
 * JSON keys are pixel heights. Any list may be absent, so each one is nullable.
 */
data class Quality(
    val auto: List<DMVideo>?,
    @Json(name = "144") val row1: List<DMVideo>?,
    @Json(name = "240") val row2: List<DMVideo>?,
    @Json(name = "380") val row3: List<DMVideo>?,
    @Json(name = "480") val row4: List<DMVideo>?,
    @Json(name = "720") val row5: List<DMVideo>?,
    @Json(name = "1080") val row6: List<DMVideo>?
) {
    /**
     * Orders links from highest quality to lowest: 1080, 720, 480, 380, 240, 144. auto is never
     * included. Returns an empty list when every list is null.
     */
    val arrayContents : List<LinkVO> get() {
        val list = arrayListOf<LinkVO>()

        row6?.let {
            addArrayContents(row6, list, 1080)
        }
        row5?.let {
            addArrayContents(row5, list, 720)
        }
        row4?.let {
            addArrayContents(row4, list, 480)
        }
        row3?.let {
            addArrayContents(row3, list, 380)
        }
        row2?.let {
            addArrayContents(row2, list, 240)
        }
        row1?.let {
            addArrayContents(row1, list, 144)
        }

        return list
    }

    private fun addArrayContents(row: List<DMVideo>, array: ArrayList<LinkVO>, quality: Int) {
        row.forEach { dmVideo ->
            val linkVO = LinkVO()

            // For example, "video/mp4" at 720 gives the suffix "(mp4.720p)".
            linkVO.type = "앱으로 보기(${convertType(dmVideo.type)}.${quality}p)"
            linkVO.url = dmVideo.url

            array.add(linkVO)
        }
    }

    /**
     * Any type containing "application" maps to m3u8. Unmatched types give "", so the label reads
     * ".720p".
     */
    private fun convertType(type: String): String {
        return when {
            type.contains("application") -> {
                "m3u8"
            }
            type.contains("video/mp4") -> {
                "mp4"
            }
            else -> {
                ""
            }
        }
    }
}
