/*
 * Demo screen that builds one test LinkVO, hands it to ParsingData and shows whatever arrives
 * through its IResultParsing overrides. The list adapter wraps the types list itself, so
 * resultTypes appends rows and then notifies; each progress or failure callback overwrites the one
 * status text view, and web views are added to or cleared from the container frame.
 */
package com.v1.videoparsing

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.v1.videoparsing.model.LinkVO
import com.v1.videoparsing.parsing.IResultParsing
import com.v1.videoparsing.parsing.ParsingData
import kotlin.properties.Delegates

class SampleActivity : AppCompatActivity(), IResultParsing {

    /**
     * Reading this before addWebView assigns it throws IllegalStateException from the notNull
     * delegate.
     */
    private var webView : WebView by Delegates.notNull()

    /**
     * The adapter is built over this same list object, so rows added here appear after
     * notifyDataSetChanged.
     */
    private var types = arrayListOf<String>()
    private var adapter: ArrayAdapter<String> by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Test URL
        val linkVO = LinkVO()
        linkVO.url = "https://gdriveplayer.us/embed2.php?link=RC%252BazTncP406Ys1JyahjEwcNl3mkl9eC%252F1fElyNPh8zjKEsouv7eI37lhpO%252Fg2nVgXh%252FmFPILHtE98sbiQmLdf%252FGgXSBbKiK4Yt%252FKgKIiR78UQmGtuzioUX4aOKdVqsy4NX8HZ8ci4arPYrcmI%252Fmkf78pJMJItLdtH%252F0LqxrUq6xPYKu3fmU5b5ZMevQK"
        linkVO.type = "HDVid"

        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, types)

        findViewById<ListView>(R.id.listView).adapter = adapter

        // The activity goes in as both arguments, and the created object is not kept in a field.
        ParsingData(this, this, linkVO)
    }

    override fun addWebView(view : WebView) {
        webView = view
        findViewById<FrameLayout>(R.id.wvContainer).addView(webView)
    }

    override fun removeWebView() {
        findViewById<FrameLayout>(R.id.wvContainer).removeAllViews()
    }
    override fun progressLoadText(text: String) {
        findViewById<TextView>(R.id.textView).text = text
    }

    override fun resultTypes(results: MutableList<LinkVO>) {
        results.forEach {
            // Rows append to any earlier results, since nothing clears the list, and each joins
            // type, url and link type name with >.
            types.add("${it.type} > ${it.url} > ${it.linkType.name}")
        }

        adapter.notifyDataSetChanged()
    }

    override fun progressFinishText(text: String) {
        findViewById<TextView>(R.id.textView).text = text
    }

    override fun failedHDVid(text: String) {
        findViewById<TextView>(R.id.textView).text = text
    }
}
