/*
 * Drives ParsingData under Robolectric against a local StubServer and checks the rows it reports
 * to a recording IResultParsing. Each test builds a LinkVO with a site type and URL, constructs
 * ParsingData, then pumps the main looper through await until the screen has results or a loader
 * WebView. For WebView loaders, the tests push resource loads, page finishes or errors into the
 * view's WebViewClient, as a real page would. Rows are compared as "type|url|linkType" strings,
 * and every expected list shown ends with the web row and then the request row. One server serves
 * the whole class.
 */
package com.v1.videoparsing

import android.os.Looper
import android.webkit.WebView
import com.v1.videoparsing.dto.SelectLinkType
import com.v1.videoparsing.model.LinkVO
import com.v1.videoparsing.parsing.IResultParsing
import com.v1.videoparsing.parsing.ParsingData
import com.v1.videoparsing.view.GD
import com.v1.videoparsing.view.Hivid
import com.v1.videoparsing.view.OL
import com.v1.videoparsing.view.SMC
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import java.net.URLEncoder

/**
 * The Robolectric runner supplies the application context and the main-looper shadow that
 * ParsingData and its loaders post to.
 */
@RunWith(RobolectricTestRunner::class)
class ParsingDataTest {

    /** What ParsingData hands to its screen. */
    class Screen : IResultParsing {
        /**
         * Stays null until resultTypes runs; the default condition in parse waits for it.
         */
        var results: MutableList<LinkVO>? = null
        var text = ""
        /**
         * Loader tests wait for this instead of results, because a loader is added before it has
         * any result.
         */
        var webView: WebView? = null
        var removed = false
        override fun resultTypes(results: MutableList<LinkVO>) { this.results = results }
        override fun progressLoadText(text: String) { this.text = text }
        override fun progressFinishText(text: String) { this.text = text }
        override fun addWebView(view: WebView) { webView = view }
        override fun removeWebView() { removed = true }
        override fun failedHDVid(text: String) { this.text = text }
    }

    /**
     * The ParsingData instance is not stored; everything it does is seen only through the returned
     * Screen, polled by await until the condition holds or it times out.
     */
    private fun parse(type: String, url: String, until: (Screen) -> Boolean = { it.results != null }): Screen {
        val link = LinkVO()
        link.type = type
        link.url = url
        val screen = Screen()
        ParsingData(RuntimeEnvironment.getApplication(), screen, link)
        await { until(screen) }
        return screen
    }

    /**
     * linkType prints as its enum name, and a row with no URL gives an empty middle field, as in
     * "...||LINK_REQUEST". It throws if results were never delivered.
     */
    private fun rows(screen: Screen) = screen.results!!.map { "${it.type}|${it.url}|${it.linkType}" }

    /** The page loaded by the loader requests a resource, as a WebView would report it. */
    private fun load(view: WebView?, url: String) {
        // Calls the client the loader installed, so its onLoadResource handling runs without a
        // real page; idle then runs whatever it posted to the main looper.
        shadowOf(view).webViewClient.onLoadResource(view, url)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val host get() = stub.host()
    private fun web(url: String, type: String) = "웹으로 보기|$host/vod/web.php?q=${URLEncoder.encode(url, "UTF-8")}&t=$type|LINK_WEB"
    private val request = "영상 오류 수정 요청하기||LINK_REQUEST"

    @Test
    fun dailymotionOffersEachQualityHighestFirstThenWebAndRequest() {
        // Expects one row per quality, highest first (1080, 720, 380), with each row naming its
        // own format.
        val url = "https://www.dailymotion.com/video/x7dm1"
        val screen = parse("DailyMotion", url)
        assertEquals(listOf(
            "앱으로 보기(mp4.1080p)|$host/media/dm1080.mp4|LINK_APP",
            "앱으로 보기(m3u8.720p)|$host/media/dm720.m3u8|LINK_APP",
            "앱으로 보기(mp4.380p)|$host/media/dm380.mp4|LINK_APP",
            web(url, "DailyMotion"), request), rows(screen))
    }

    @Test
    fun rapidvideoReadsListedSourcesHighestFirst() {
        // This page lists <source> tags. Only the first three rows are compared in full; the tail
        // is checked by link type alone.
        val screen = parse("Rapidvideo", "https://www.rapidvideo.com/e/RVLIST")
        assertEquals(listOf(
            "앱으로 보기(mp4.1080p)|$host/media/rv1080.mp4|LINK_APP",
            "앱으로 보기(mp4.720p)|$host/media/rv720.mp4|LINK_APP",
            "앱으로 보기(mp4.480p)|$host/media/rv480.mp4|LINK_APP"), rows(screen).take(3))
        assertEquals(listOf(SelectLinkType.LINK_WEB, SelectLinkType.LINK_REQUEST), screen.results!!.drop(3).map { it.linkType })
    }

    @Test
    fun rapidvideoWithoutSourcesAsksOncePerNamedQualityAndSkipsFailedOnes() {
        // This page has no <source> tags, only per-quality links. Two app rows plus the web and
        // request rows make 4.
        val screen = parse("Rapidvideo", "https://www.rapidvideo.com/e/RVPAGES")
        assertEquals(listOf(
            "앱으로 보기(mp4.720p)|$host/media/rvp720.mp4|LINK_APP",
            "앱으로 보기(mp4.360p)|$host/media/rvp360.mp4|LINK_APP"), rows(screen).take(2))
        assertEquals(4, screen.results!!.size)

        // One quality page of this video holds no video, and its row must not appear.
        val half = "https://www.rapidvideo.com/e/RVHALF"
        val failed = parse("Rapidvideo", half)
        // Keeps the looper running for about 300 ms after the first results, so a reply that
        // arrives late would already be in the asserted rows.
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(listOf("앱으로 보기(mp4.720p)|$host/media/rvh720.mp4|LINK_APP", web(half, "Rapidvideo"), request), rows(failed))
    }

    @Test
    fun unknownVideoOrSiteGivesOnlyWebAndRequest() {
        // An unknown video id, two unsupported sites and a DailyMotion subdomain all fall back to
        // the web and request rows.
        val url = "https://www.dailymotion.com/video/none"
        assertEquals(listOf(web(url, "DailyMotion"), request), rows(parse("DailyMotion", url)))
        val es = "https://estream.to/embed-es1.html"
        assertEquals(listOf(web(es, "Estream"), request), rows(parse("Estream", es)))
        val etc = "https://k-vid.net/streaming.php?id=1"
        assertEquals(listOf(web(etc, "K-VID"), request), rows(parse("K-VID", etc)))
        val other = "https://dmxleo.dailymotion.com/video/x7dm1"
        assertEquals(listOf(web(other, "DailyMotion"), request), rows(parse("DailyMotion", other)))
    }

    @Test
    fun failedSettingsCallLeavesOnlyTheRequestEntry() {
        val running = System.getProperty("vod.host")
        // Points the settings host at a port nothing should be listening on, so the settings call
        // fails. Only the request row is then expected, with no web row. The finally block
        // restores the value for the other tests.
        System.setProperty("vod.host", "http://127.0.0.1:1")
        try {
            assertEquals(listOf(request), rows(parse("DailyMotion", "https://www.dailymotion.com/video/x7dm1")))
        } finally {
            System.setProperty("vod.host", running)
        }
    }

    @Test
    fun openloadFillsTheAppPlaceholderWithTheVideoItLoads() {
        // Waits for the loader view, because results arrive only after its page requests a video.
        val screen = parse("OpenLoad", "https://openload.co/embed/ol1") { it.webView != null }
        assertTrue(screen.webView is OL)
        load(screen.webView, "$host/img/logo.png")
        // An image resource is not taken as the video, so nothing has been reported yet.
        assertEquals(null, screen.results)
        load(screen.webView, "$host/media/ol.mp4?x=1")
        // The whole resource URL, query included, becomes the app row. Its label has no format or
        // quality suffix.
        assertEquals(listOf("앱으로 보기|$host/media/ol.mp4?x=1|LINK_APP",
            web("https://openload.co/embed/ol1", "OpenLoad"), request), rows(screen))
        assertTrue(screen.removed)
    }

    @Test
    fun streamangoPageWithoutVideoDropsThePlaceholder() {
        val url = "https://streamango.com/embed/sm1"
        val screen = parse("Streamango", url) { it.webView != null }
        assertTrue(screen.webView is SMC)
        // A finished page that never requested a video drops the app placeholder.
        shadowOf(screen.webView).webViewClient.onPageFinished(screen.webView, url)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(web(url, "Streamango"), request), rows(screen))
    }

    @Test
    fun hdvidGoesFromTheDownloadPageToItsVideo() {
        val screen = parse("HDVid", "https://gdriveplayer.us/embed2.php?link=abc") { it.webView != null }
        val gd = screen.webView as GD
        // The loading text is shown as soon as the GD loader is added.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.progress_content_loading), screen.text)
        load(gd, "https://gdriveplayer.us/download.php?link=abc")
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.progress_finish_loading), screen.text)
        // On seeing the download page, GD switches its status to finished and loads that page
        // itself.
        assertEquals("https://gdriveplayer.us/download.php?link=abc", shadowOf(gd).lastLoadedUrl)
        load(gd, "https://gdriveplayer.us/files/abc.mp4")
        assertEquals("앱으로 보기|https://gdriveplayer.us/files/abc.mp4|LINK_APP", rows(screen)[0])
    }

    @Test
    fun hividStreamsTheFileItsPageNames() {
        val screen = parse("HDVid", "https://hivid.example/embed/1") { it.webView != null }
        val hivid = screen.webView as Hivid
        // Hivid takes the id from file?id= and loads /stream/<id>; here f42 gives /stream/f42.
        load(hivid, "https://hivid.example/file?id=f42")
        assertEquals("https://hivid.example/stream/f42", shadowOf(hivid).lastLoadedUrl)
        load(hivid, "https://hivid.example/v/f42.m3u8")
        assertEquals("앱으로 보기|https://hivid.example/v/f42.m3u8|LINK_APP", rows(screen)[0])
    }

    @Test
    fun hdvidPageErrorOrHividFileWithoutIdReportsTheFailure() {
        val failed = RuntimeEnvironment.getApplication().getString(R.string.failed_load_hdvid)
        val screen = parse("HDVid", "https://gdriveplayer.us/embed2.php?link=bad") { it.webView != null }
        @Suppress("DEPRECATION")
        shadowOf(screen.webView).webViewClient.onReceivedError(screen.webView, -2, "failed", "x")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(failed, screen.text)

        val hivid = parse("HDVid", "https://hivid.example/embed/1") { it.webView != null }
        // A file request with an empty id reports the same failure text as a page error.
        load(hivid.webView, "https://hivid.example/file?id=")
        assertEquals(failed, hivid.text)
    }

    companion object {
        /**
         * Set once by startServer before any test. The host getter reads it to build expected
         * URLs.
         */
        lateinit var stub: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { stub = StubServer.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() { stub.stop() }

        /** Runs the main looper until the condition holds, while the IO threads answer. */
        fun await(condition: () -> Boolean) {
            repeat(500) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                Thread.sleep(10)
            }
            throw AssertionError("timed out")
        }
    }
}
