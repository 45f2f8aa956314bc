/*
 * Drives ContentActivity and PlayerActivity under Robolectric against the shared stub server. The
 * tests check which fragment a category opens, how detail and choice rows are labelled and
 * coloured, what clicking a choice starts, how an edit request is posted, and how a failed player
 * page comes back as a log post. Each test builds its activity from intent extras through start or
 * play. It then uses TestServer.await to pump the main looper until the server's answer reaches an
 * adapter, and TestServer.row to lay out the list and take one row. answering changes the host
 * only for the block it wraps.
 */
package com.bririlor.v2.ui.content

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.bririlor.v2.R
import com.bririlor.v2.TestServer
import com.bririlor.v2.TestServer.answering
import com.bririlor.v2.TestServer.await
import com.bririlor.v2.TestServer.row
import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.ui.content.detail.DetailFragment
import com.bririlor.v2.ui.content.select.SelectFragment
import com.bririlor.v2.ui.content.series.SeriesFragment
import com.bririlor.v2.ui.player.PlayerActivity
import com.bumptech.glide.Glide
import com.v1.videoparsing.model.LinkVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ContentActivityTest {

    /** Glide outlives each test's main looper, so a load left running by an earlier test would never finish. */
    @Before
    fun freshGlide() = Glide.tearDown()

    private fun start(category: Category, contentType: Category?, content: ContentVO): ContentActivity {
        // Reading the lazy stub starts the server on first use, before the activity sends any
        // request.
        TestServer.stub
        // These three extras are the ones ContentActivity reads, and the other tests start it with
        // the same keys.
        val intent = Intent().putExtra("Category", category).putExtra("ContentType", contentType).putExtra("Content", content)
        return Robolectric.buildActivity(ContentActivity::class.java, intent).setup().get()
    }

    /**
     * Only idx and name are set, the two fields these tests pass in or check.
     */
    private fun content(idx: Int, name: String) = ContentVO().apply { this.idx = idx; this.name = name }

    /**
     * The fragment currently shown in contentContainer; tests check its type to see which screen
     * the activity chose.
     */
    private fun shown(activity: ContentActivity) = activity.supportFragmentManager.findFragmentById(R.id.contentContainer)

    /** Waits for the list's adapter to hold the count, then gives the list. */
    private fun list(activity: ContentActivity, id: Int, count: Int): RecyclerView {
        // The view is looked up again on every pass because it may not exist yet, or may belong to
        // a fragment that replaced the earlier one; the ?. calls let a missing view or adapter
        // count as not ready yet.
        await { activity.findViewById<RecyclerView>(id)?.adapter?.itemCount == count }
        return activity.findViewById(id)
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * The cast throws if the background is not a plain ColorDrawable, so a different background
     * kind fails the test here.
     */
    private fun colour(view: View) = (view.background as ColorDrawable).color

    @Test
    fun categoryChoosesEpisodeListOrDetailAndUpGoesBack() {
        // A recommended drama whose ContentType is DRAMA_KR_END opens the episode list, and the
        // action bar takes the content's name as its title.
        val series = start(Category.RECOMMEND_DRAMA, Category.DRAMA_KR_END, content(20, "밥 잘 사주는 예쁜 누나"))
        assertEquals("밥 잘 사주는 예쁜 누나", series.supportActionBar!!.title)
        assertTrue(shown(series) is SeriesFragment)
        val episodes = list(series, R.id.seriesRecycler, 5)
        // The first of the five episode rows carries the 5회 suffix, so the list shows the highest
        // episode first.
        assertEquals("밥 잘 사주는 예쁜 누나 5회", text(row(episodes, 0), R.id.seriesName))
        // Clicking an episode replaces the list with DetailFragment inside the same activity; the
        // switch is awaited because it may land on a later looper pass.
        row(episodes, 4).performClick()
        await { shown(series) is DetailFragment }
        val links = list(series, R.id.detailRecycler, 7)
        assertEquals("DailyMotion", text(row(links, 2), R.id.linkName))

        // A recommended movie goes straight to the detail list, and so does a drama whose Category
        // and ContentType are both DRAMA_KR_ING; of these three starts, only the first shows the
        // episode list.
        val movie = start(Category.RECOMMEND_MOVIE, Category.MOVIE, content(41, "영화"))
        assertTrue(shown(movie) is DetailFragment)
        list(movie, R.id.detailRecycler, 7)
        assertTrue(shown(start(Category.DRAMA_KR_ING, Category.DRAMA_KR_ING, content(1, "나의 아저씨 1회"))) is DetailFragment)

        // The action bar's home item finishes the activity rather than opening another screen.
        shadowOf(movie).clickMenuItem(android.R.id.home)
        assertTrue(movie.isFinishing)
    }

    @Test
    fun detailShowsPosterLinksBySiteAndDescription() {
        val activity = start(Category.DRAMA_KR_ING, Category.DRAMA_KR_ING, content(1, "나의 아저씨 1회"))
        val links = list(activity, R.id.detailRecycler, 7)
        val progress = activity.findViewById<View>(R.id.detailProgress)
        // Row 1 is laid out before the wait so that whatever it loads can finish and
        // detailProgress reaches GONE.
        row(links, 1)
        await { progress.visibility == View.GONE }
        // Rows 2 to 5 are the links in this order, and each label's background carries its site's
        // colour; the Estream label uses colorTextDark.
        val expected = listOf("DailyMotion" to R.color.dailymotion, "Rapidvideo" to R.color.rapidvideo,
            "OpenLoad" to R.color.openload, "Estream" to R.color.colorTextDark)
        expected.forEachIndexed { i, (label, colour) ->
            val link = row(links, i + 2)
            assertEquals(label, text(link, R.id.linkName))
            assertEquals(activity.getColor(colour), colour(link.findViewById(R.id.linkName)))
        }
        // The recommend mark shows on the DailyMotion row at 2 and is hidden on the OpenLoad row
        // at 4.
        assertEquals(View.VISIBLE, row(links, 2).findViewById<View>(R.id.llRecommend).visibility)
        assertEquals(View.GONE, row(links, 4).findViewById<View>(R.id.llRecommend).visibility)
        // The description is the last row, at 6; trim allows whitespace around the bound text.
        assertEquals("나의 아저씨 1회 줄거리", text(row(links, 6), R.id.tvDetailDesc).trim())

        // Clicking a link row opens SelectFragment with that link's choices.
        row(links, 2).performClick()
        await { shown(activity) is SelectFragment }
    }

    /** Opens the choices of the content's DailyMotion link. */
    private fun choices(): Pair<ContentActivity, RecyclerView> {
        // Row 2 is the DailyMotion link, and its choice list holds six rows; rows 1 to 5 are the
        // choices the tests check.
        val activity = start(Category.DRAMA_KR_ING, Category.DRAMA_KR_ING, content(1, "나의 아저씨 1회"))
        row(list(activity, R.id.detailRecycler, 7), 2).performClick()
        return activity to list(activity, R.id.selectRecycler, 6)
    }

    @Test
    fun choicesAreColouredByTypeAndOpenPlayerOrBrowser() {
        val (activity, recycler) = choices()
        val labels = (1..5).map { text(row(recycler, it), R.id.typeName) }
        // The three in-app choices carry their format and quality, followed by the web choice and
        // then the edit request.
        assertEquals(listOf("앱으로 보기(mp4.1080p)", "앱으로 보기(m3u8.720p)", "앱으로 보기(mp4.380p)", "웹으로 보기", "영상 오류 수정 요청하기"), labels)
        // The first app choice is green, the web choice colorTextDark and the edit request red.
        assertEquals(activity.getColor(R.color.green), colour(row(recycler, 1).findViewById(R.id.typeName)))
        assertEquals(activity.getColor(R.color.colorTextDark), colour(row(recycler, 4).findViewById(R.id.typeName)))
        assertEquals(activity.getColor(R.color.red), colour(row(recycler, 5).findViewById(R.id.typeName)))

        // An app choice starts PlayerActivity for result with request code 1 and passes the chosen
        // LinkVO as Video; its url points at the stub host and it keeps the link's idx 11.
        row(recycler, 1).performClick()
        val player = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1, player.requestCode)
        assertEquals(PlayerActivity::class.java.name, player.intent.component!!.className)
        val video = player.intent.getSerializableExtra("Video") as LinkVO
        assertEquals("${TestServer.stub.host()}/media/dm1080.mp4", video.url)
        assertEquals(11, video.idx)

        // The web choice opens a browser on the server's web.php page, with the link's page URL
        // percent-encoded in q; startsWith allows further parameters to follow.
        row(recycler, 4).performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertTrue(web.dataString!!.startsWith("${TestServer.stub.host()}/vod/web.php?q=https%3A%2F%2Fwww.dailymotion.com%2Fvideo%2Fx7dm1"))
    }

    @Test
    fun requestAsksAReasonAndTellsSuccessOrFailure() {
        val (_, recycler) = choices()
        // Row 5 is the edit request; it shows a dialog whose view is an EditText for the reason.
        row(recycler, 5).performClick()
        var dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText("재생 안 됨")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { ShadowToast.getTextOfLatestToast() == "수정 요청이 접수되었습니다." }
        val posted = TestServer.stub.posted().last()
        // The typed reason is sent as old_url, along with the link idx and the Category name; path
        // is the endpoint the stub received.
        assertEquals(mapOf("link_idx" to "11", "old_url" to "재생 안 됨", "type" to "DRAMA_KR_ING", "path" to "requestEditLink.php"), posted)

        row(recycler, 5).performClick()
        dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // With the host pointed at a closed port, the same post fails and the failure toast
        // appears; await stays inside answering so the request runs while the dead host is still
        // set.
        answering(null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            await { ShadowToast.getTextOfLatestToast() == "수정 요청을 보내지 못했습니다." }
        }
        row(recycler, 5).performClick()
        dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The negative button only closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        await { !dialog.isShowing }
    }

    /**
     * Builds PlayerActivity directly with a DailyMotion LinkVO of idx 11 and content idx 1, so the
     * player can be tested without going through the choice list.
     */
    private fun play(url: String): PlayerActivity {
        val video = LinkVO().apply { idx = 11; type = "DailyMotion"; this.url = url }
        val intent = Intent().putExtra("Video", video).putExtra("Content", content(1, "나의 아저씨 1회"))
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
    }

    @Test
    fun playerLoadsTheUrlByItsRulesAndReportsAFailedPage() {
        fun loaded(player: PlayerActivity) = shadowOf(player.findViewById<WebView>(R.id.videoWebview)).lastLoadedUrl
        // A scheme-relative url gains https:, an estream embed gains allowfullscreen=1, and the
        // stub's plain http url loads unchanged.
        assertEquals("https://k-vid.net/streaming.php?id=1", loaded(play("//k-vid.net/streaming.php?id=1")))
        assertEquals("https://estream.to/embed-1.html?allowfullscreen=1", loaded(play("https://estream.to/embed-1.html")))
        val player = play("${TestServer.stub.host()}/media/dm1080.mp4")
        assertEquals("${TestServer.stub.host()}/media/dm1080.mp4", loaded(player))

        val webView = player.findViewById<WebView>(R.id.videoWebview)
        // Calls the deprecated four-argument onReceivedError directly on the WebView's client, as
        // a failed page load would.
        @Suppress("DEPRECATION")
        shadowOf(webView).webViewClient.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "x")
        // The failure finishes the player with RESULT_OK and a result intent, which is kept so it
        // can be fed back to a ContentActivity below.
        assertTrue(player.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
        val result = shadowOf(player).resultIntent

        val activity = start(Category.DRAMA_KR_ING, Category.DRAMA_KR_ING, content(1, "나의 아저씨 1회"))
        // Robolectric's receiveResult matches the result to this started intent and delivers it
        // with request code 1, the same code the choice row uses to start the player.
        activity.startActivityForResult(Intent(activity, PlayerActivity::class.java), 1)
        shadowOf(activity).receiveResult(Intent(activity, PlayerActivity::class.java), Activity.RESULT_OK, result)
        // The returned failure is posted to saveAppLog.php; failed_log joins the error code,
        // description and URL with spaces.
        await { TestServer.stub.posted().lastOrNull()?.get("path") == "saveAppLog.php" }
        val log = TestServer.stub.posted().last()
        assertEquals("11", log["link_idx"])
        assertEquals("1", log["content_idx"])
        assertEquals("나의 아저씨 1회", log["content_name"])
        assertEquals("DailyMotion", log["link_type"])
        assertEquals("-2 net::ERR_NAME_NOT_RESOLVED x", log["failed_log"])
        assertEquals("PLAYER", log["log_type"])
    }
}
