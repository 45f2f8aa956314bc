package com.v1.videoparsing.view

import com.v1.videoparsing.parsing.ParsingHandler

/**
 * A page loader that finds a video's URL and reports it through the handler.
 */
interface ILoadVideo {
    fun loadingUrl(handler: ParsingHandler, url: String)
}
