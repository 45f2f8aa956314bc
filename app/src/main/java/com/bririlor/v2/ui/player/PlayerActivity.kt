package com.bririlor.v2.ui.player

import android.annotation.SuppressLint
import android.os.Build
import android.content.Intent
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bririlor.v2.R
import com.v1.videoparsing.model.LinkVO

@SuppressLint("SetJavaScriptEnabled")
class PlayerActivity : AppCompatActivity() {

    private var video = LinkVO()

    private fun initUiFlags() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // xor flips each flag, so these bars are hidden only if the flags were not already set.
        // Calling this again would show them again.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility xor
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION xor
                    View.SYSTEM_UI_FLAG_FULLSCREEN xor
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initUiFlags()

        setContentView(R.layout.activity_player)

        // Throws if the "Video" extra is missing or is not a LinkVO, because the cast is
        // non-nullable.
        video = intent.getSerializableExtra("Video") as LinkVO
        val videoWebview = findViewById<WebView>(R.id.videoWebview)

        val webSettings = videoWebview.settings
        webSettings.javaScriptEnabled = true // tells the WebView to enable Javascript execution.

        webSettings.loadWithOverviewMode = true // sets whether the WebView loads a page with overview mode.
        webSettings.useWideViewPort = false // sets whether the WebView uses the viewport meta tag.
        webSettings.setSupportZoom(true) // sets whether the WebView should support zooming using its on-screen zoom controls and gestures.
        webSettings.builtInZoomControls = false // sets whether the WebView should use its built-in zoom mechanisms.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN // sets the underlying layout algorithm. This will cause a relayout of the WebView.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE //  override the way the cache is used.
        webSettings.domStorageEnabled = true // sets whether the DOM storage API is enabled.
        webSettings.setSupportMultipleWindows(true) // sets whether the WebView whether supports multiple windows.
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true

        videoWebview.webChromeClient = object : WebChromeClient() {}
        videoWebview.webViewClient = object : WebViewClient() {

            // The request-based overload is only called on API 24 and up.
            @RequiresApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                super.shouldOverrideUrlLoading(view, request)
                // Every navigation is loaded in this same WebView. Returning true stops the
                // WebView from also handling the original request.
                view.loadUrl(request.url.toString())
                return true
            }

            // A page that fails to load hands its error back to ContentActivity, which logs it.
            @Suppress("OverridingDeprecatedMember")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                setResult(RESULT_OK, Intent().putExtra("Video", video)
                    .putExtra("Content", intent.getSerializableExtra("Content"))
                    .putExtra("Error_Log", "$errorCode $description $failingUrl"))
                finish()
            }
        }

        val videoUrl =
            when {
                !video.url.startsWith("http") -> "https:" + video.url
                video.url.contains("estream.to") -> video.url + "?allowfullscreen=1"
                else -> video.url
            }

        videoWebview.loadUrl(videoUrl)
    }
}
