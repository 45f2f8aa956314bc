package com.v1.videoparsing.view

import android.content.Context
import com.v1.videoparsing.dto.StreamState
import com.v1.videoparsing.parsing.ParsingHandler

/**
 * Google Drive player: the embed page's download address comes back as HD_GET_URL, then
 * loadingDownloadUrl finds the video in it (HD_STREAM). Failures are HD_ERROR.
 */
class GD(context: Context) : LoaderWebView(context, StreamState.HD_GET_URL, StreamState.HD_ERROR, Regex("download")) {

    fun loadingDownloadUrl(handler: ParsingHandler, url: String) {
        load(handler, url, VIDEO, StreamState.HD_STREAM)
    }
}
