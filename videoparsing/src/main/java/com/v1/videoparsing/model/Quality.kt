/*
 * Holds per-resolution video lists, with JSON keys such as 144 or 1080 mapped by Moshi onto the
 * p-prefixed fields, and flattens them into LinkVO rows. arrayContents builds a fresh list on
 * every read, walking from 1080 down to 144 and skipping null lists; auto is never included.
 */
package com.v1.videoparsing.model

import com.squareup.moshi.Json

data class Quality(
    val auto: List<DMVideo>?,
    @Json(name = "144") val p144: List<DMVideo>?,
    @Json(name = "240") val p240: List<DMVideo>?,
    @Json(name = "380") val p380: List<DMVideo>?,
    @Json(name = "480") val p480: List<DMVideo>?,
    @Json(name = "720") val p720: List<DMVideo>?,
    @Json(name = "1080") val p1080: List<DMVideo>?
) {
    val arrayContents : List<LinkVO> get() {
        val list = arrayListOf<LinkVO>()

        p1080?.let {
            addArrayContents(p1080, list, 1080)
        }
        p720?.let {
            addArrayContents(p720, list, 720)
        }
        p480?.let {
            addArrayContents(p480, list, 480)
        }
        p380?.let {
            addArrayContents(p380, list, 380)
        }
        p240?.let {
            addArrayContents(p240, list, 240)
        }
        p144?.let {
            addArrayContents(p144, list, 144)
        }

        return list
    }

    private fun addArrayContents(row: List<DMVideo>, array: ArrayList<LinkVO>, quality: Int) {
        row.forEach { dmVideo ->
            val linkVO = LinkVO()

            // For example, type video/mp4 at 720 gives a label ending in mp4.720p, while an
            // unmatched type leaves nothing before the dot.
            linkVO.type = "앱으로 보기(${convertType(dmVideo.type)}.${quality}p)"
            linkVO.url = dmVideo.url

            array.add(linkVO)
        }
    }

    /**
     * Checked in order, so any type containing application yields m3u8 before the mp4 test runs.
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
