/*
 * Bundles one page of content listings with recommendations and titles; only titles may be null.
 */
package com.bririlor.v2.data.model

class ContentsVO {
    var contents : List<ContentVO> = arrayListOf()
    var recommends : List<ContentVO> = arrayListOf()
    var titles : List<String>? = arrayListOf()
}
