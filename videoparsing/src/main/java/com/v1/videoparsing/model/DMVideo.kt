/*
 * One video entry; Quality turns its type and url into a LinkVO.
 */
package com.v1.videoparsing.model

data class DMVideo (
    val type: String,
    val url: String
)
