/*
 * A JavaScript-enabled WebView that loads a page and reports, once per load, either the first
 * loaded resource whose URL matches the current pattern or the fail state. load() resets the
 * handler, pattern, state and the reported flag before each load, so a subclass can reuse one view
 * for a second step with a new pattern. report() lets only the first outcome of each load reach
 * the handler.
 */
package com.v1.videoparsing.view

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.v1.videoparsing.dto.StreamState
import com.v1.videoparsing.parsing.ParsingHandler

/**
 * Loads a page and reports the first resource it loads that matches the pattern as [state]. A page
 * that fails, or finishes without such a resource, is reported as [failState].
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
open class LoaderWebView(
    context: Context,
    private var state: StreamState,
    private val failState: StreamState,
    private var pattern: Regex = VIDEO
) : WebView(context), ILoadVideo {

    protected var parsingHandler: ParsingHandler? = null
    private var reported = false

    init {
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView, url: String) {
                if (pattern.containsMatchIn(url)) report(state, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                // A finished about:blank is not a failure; any other finished page reports
                // failState, which report() drops if a match already came first.
                if (url != "about:blank") report(failState)
            }

            @Suppress("OverridingDeprecatedMember")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                report(failState)
            }
        }
    }

    override fun loadingUrl(handler: ParsingHandler, url: String) {
        load(handler, url, pattern, state)
    }

    protected fun load(handler: ParsingHandler?, url: String, pattern: Regex, state: StreamState) {
        parsingHandler = handler
        this.pattern = pattern
        this.state = state
        reported = false
        loadUrl(url)
    }

    private fun report(state: StreamState, url: String = "") {
        if (reported) return
        reported = true
        parsingHandler?.send(state, url)
    }

    companion object {
        /**
         * Matches .mp4 or .m3u8 at the end of the URL or just before a query, e.g. a.mp4?x=1, but
         * not a.mp4x.
         */
        val VIDEO = Regex("\\.(mp4|m3u8)(\\?|$)")
    }
}
