package com.v1.videoparsing.view

import android.content.Context
import android.net.Uri
import com.v1.videoparsing.dto.StreamState

/**
 * Hivid: the embed page's file address comes back as HIVID_GET_URL; extractFileId opens that
 * file's stream page and finds the video in it (HIVID_STREAM). Failures are HD_ERROR.
 */
class Hivid(context: Context) : LoaderWebView(context, StreamState.HIVID_GET_URL, StreamState.HD_ERROR, Regex("[?&]id=")) {

    fun extractFileId(url: String) {
        val uri = Uri.parse(url)
        val id = uri.getQueryParameter("id")
        if (id.isNullOrEmpty()) {
            // Sent, not reported: the HIVID_GET_URL report that brought this address has been made.
            parsingHandler?.send(StreamState.HD_ERROR)
            return
        }
        load(parsingHandler, "${uri.scheme}://${uri.authority}/stream/$id", VIDEO, StreamState.HIVID_STREAM)
    }
}
