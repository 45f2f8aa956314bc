/*
 * Receiver for parsing output: the finished list of links, progress text, WebView attachment and
 * failure messages.
 */
package com.v1.videoparsing.parsing

import android.webkit.WebView
import com.v1.videoparsing.model.LinkVO

interface IResultParsing  {
    fun resultTypes(results : MutableList<LinkVO>)
    fun progressLoadText(text : String)
    fun progressFinishText(text : String)
    fun addWebView(view : WebView)
    fun removeWebView()
    fun failedHDVid(text : String)
}
