/*
 * Pairs a content entry with its LinkVO list; content may be null.
 */
package com.bririlor.v2.data.model

import com.v1.videoparsing.model.LinkVO

class VideoVO {
    var content : ContentVO? = ContentVO()
    var links : List<LinkVO> = arrayListOf<LinkVO>()
}
