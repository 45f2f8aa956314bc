package com.v1.videoparsing.view

import android.content.Context
import android.webkit.WebView
import com.v1.videoparsing.parsing.ParsingHandler

/**
 * HDVid links are played from Hivid or the Google Drive player (GD), chosen by the link.
 */
class HDVid(private val context: Context) {
    private var webView: LoaderWebView? = null

    fun initWebview(url: String): WebView {
        val view = if (url.contains("hivid")) Hivid(context) else GD(context)
        webView = view
        return view
    }

    fun loadingUrl(handler: ParsingHandler, url: String) {
        webView?.loadingUrl(handler, url)
    }
}
