/*
 * Robolectric tests start MainActivity with TestServer in place and check what it shows and what
 * it starts. They cover app setup at launch, the main screen's eight rows, and taps into contents,
 * notifications and more lists. They also cover drawer navigation, back handling, direct links
 * from intent extras, and the empty and failed-load views. Loads finish asynchronously, so the
 * tests wait with TestServer.await and read started activities from Robolectric's shadow. The
 * answering blocks start the activity with a different reply: an all-empty JSON body, or null,
 * which the test expects to fail the load.
 */
package com.bririlor.v2

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bririlor.v2.TestServer.answering
import com.bririlor.v2.TestServer.await
import com.bririlor.v2.TestServer.row
import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.model.NotificationVO
import com.bririlor.v2.ui.content.ContentActivity
import com.bririlor.v2.ui.contents.ContentsFragment
import com.bririlor.v2.ui.main.MainFragment
import com.bririlor.v2.ui.noti.NotiFragment
import com.bririlor.v2.ui.notidetail.NotiDetailActivity
import com.google.android.gms.ads.AdView
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun start(intent: Intent? = null): MainActivity {
        // Accessed only for its side effect, before the activity is built and starts its first
        // load.
        TestServer.stub
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        // setup drives the activity from create through to resumed and visible.
        return controller.setup().get()
    }

    private fun mainList(activity: MainActivity): RecyclerView {
        val recycler = activity.findViewById<RecyclerView>(R.id.mainRecycler)
        // The list loads asynchronously, so it counts as ready only once it is visible and has an
        // adapter.
        await { recycler.visibility == View.VISIBLE && recycler.adapter != null }
        return recycler
    }

    private fun title(activity: MainActivity) = activity.findViewById<Toolbar>(R.id.toolbar).title.toString()

    private fun shownFragment(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.frameLayout)

    /** Prints the screen's texts and writes target/main-screen.png: the README's start. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startShowsToolbarDrawerAndMainScreen() {
        val activity = start()
        val app = activity.application as VodApp
        assertTrue(VodApp.userAgent.startsWith("더봄"))
        assertNotNull(app.getDefaultTracker())
        val channels = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notificationChannels
        // Exactly these five channel ids, in any order.
        assertEquals(setOf("P_NOTI", "P_UPDATE", "P_AUTO", "P_OPERATE", "P_TEMP"), channels.map { it.id }.toSet())
        assertTrue(FirebaseMessaging.getInstance().topics.contains("notice"))
        assertNotNull(activity.findViewById<AdView>(R.id.adView).request)
        assertEquals("더봄", title(activity))
        // Nine items: the seven screens and the two external actions checked in the drawer test.
        assertEquals(9, activity.findViewById<NavigationView>(R.id.navView).menu.size())

        mainList(activity)
        printTexts(activity.window.decorView)
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from failing on a view that has no size yet.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // The native graphics mode lets draw put real pixels into the bitmap written below.
        root.draw(Canvas(bitmap))
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun printTexts(view: View) {
        // Prints only shown text views with non-empty text, walking every child depth first.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println("screen: ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }

    @Test
    fun mainScreenShowsSectionsInOrderWithAdRows() {
        val activity = start()
        val recycler = mainList(activity)
        // Eight rows: the notification, five content sections and two ad rows.
        assertEquals(8, recycler.adapter!!.itemCount)
        // View type 1 marks an ad row, which has no title to read.
        val titles = (0 until 8).map { position ->
            if (recycler.adapter!!.getItemViewType(position) == 1) "ad"
            else row(recycler, position).findViewById<TextView>(R.id.title).text.toString()
        }
        assertEquals(listOf("업데이트 공지", "영화", "ad", "국내드라마(방영 중)", "예능", "ad", "해외드라마", "뉴스"), titles)
        // The notification row's inner list has one child, which holds the latest notification.
        val notice = row(row(recycler, 0).findViewById(R.id.contents), 0)
        assertEquals("업데이트 공지", notice.findViewById<TextView>(R.id.tvNotiTitle).text.toString())
        val movies = row(recycler, 1).findViewById<RecyclerView>(R.id.contents)
        // The stubbed reply holds five recent movies.
        assertEquals(5, movies.adapter!!.itemCount)
        // Movies show as cards with their own title view id, while dramas below use a list row's.
        assertEquals("영화 5회", row(movies, 0).findViewById<TextView>(R.id.tvContent).text.toString())
        val dramas = row(recycler, 3).findViewById<RecyclerView>(R.id.contents)
        assertEquals("나의 아저씨 12회", row(dramas, 0).findViewById<TextView>(R.id.tvMainRowTitle).text.toString())
    }

    @Test
    fun tapsOpenContentNotificationAndMoreLists() {
        val activity = start()
        val recycler = mainList(activity)
        // The first child of the dramas row, row 3.
        row(row(recycler, 3).findViewById(R.id.contents), 0).performClick()
        var intent = shadowOf(activity).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, intent.component!!.className)
        // Opened from the main screen, a content gets Category MAIN, and ContentType is its
        // section's category.
        assertEquals(Category.MAIN, intent.getSerializableExtra("Category"))
        assertEquals(Category.DRAMA_KR_ING, intent.getSerializableExtra("ContentType"))
        assertEquals("나의 아저씨 12회", (intent.getSerializableExtra("Content") as ContentVO).name)

        // The second child of the overseas dramas row, row 6, opens as a recommendation of that
        // section.
        row(row(recycler, 6).findViewById(R.id.contents), 1).performClick()
        intent = shadowOf(activity).nextStartedActivity
        assertEquals(Category.RECOMMEND_MID, intent.getSerializableExtra("Category"))
        assertEquals(Category.DRAMA_ETC, intent.getSerializableExtra("ContentType"))
        // Builds the started ContentActivity from that intent and waits for its series list to
        // hold five episodes.
        val series = Robolectric.buildActivity(ContentActivity::class.java, intent).setup().get()
        await { series.findViewById<RecyclerView>(R.id.seriesRecycler)?.adapter?.itemCount == 5 }
        assertEquals("굿 닥터 5회", row(series.findViewById(R.id.seriesRecycler), 0).findViewById<TextView>(R.id.seriesName).text.toString())

        // The notification row's child opens the notification detail with the latest notification.
        row(row(recycler, 0).findViewById(R.id.contents), 0).performClick()
        intent = shadowOf(activity).nextStartedActivity
        assertEquals(NotiDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("업데이트 공지", (intent.getSerializableExtra("Notification") as NotificationVO).title)

        // The more button's id equals its row, here 4 for entertainment.
        row(recycler, 4).findViewById<Button>(4).performClick()
        await { shownFragment(activity) is ContentsFragment }
        assertEquals("예능", title(activity))
        // Back pops the more list and returns to the main screen.
        activity.onBackPressed()
        await { shownFragment(activity) is MainFragment }
        // Row 0's more button, id 0, opens the notification list rather than a category list.
        row(mainList(activity), 0).findViewById<Button>(0).performClick()
        await { shownFragment(activity) is NotiFragment }
        assertEquals("업데이트 공지", title(activity))
    }

    @Test
    fun drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        val activity = start()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        val menu = activity.findViewById<NavigationView>(R.id.navView).menu
        val screens = mapOf(R.id.nav_drama_ing to "국내드라마(방영 중)", R.id.nav_drama_end to "국내드라마(종영)",
            R.id.nav_drama_etc to "해외드라마", R.id.nav_entertainment to "예능", R.id.nav_news to "뉴스",
            R.id.nav_notification to "업데이트 공지", R.id.nav_main to "더봄")
        // For each item: open the drawer without animation, pick the item, then wait until the
        // title matches and the drawer has closed.
        for ((item, screenTitle) in screens) {
            drawer.openDrawer(GravityCompat.START, false)
            menu.performIdentifierAction(item, 0)
            // computeScroll steps the drawer's closing animation forward on each check.
            await { drawer.computeScroll(); title(activity) == screenTitle && !drawer.isDrawerOpen(GravityCompat.START) }
        }
        // The two external items start activities instead of changing the screen: a browser view
        // and a share chooser.
        menu.performIdentifierAction(R.id.nav_movie_app, 0)
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("http://vod.example/vod/movie_index.php", web.dataString)
        menu.performIdentifierAction(R.id.nav_share, 0)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, whose text starts with the app's download message.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("더봄 Download"))
    }

    @Test
    fun backClosesDrawerThenPopsThenAsksBeforeLeaving() {
        val activity = start()
        mainList(activity)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        // Puts the notification list in place of the main screen, so back has a transaction to
        // pop.
        activity.changeNotiFragment(R.string.main_notification)
        drawer.openDrawer(GravityCompat.START, false)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))

        // The first back only closes the drawer, and the notification list stays.
        activity.onBackPressed()
        await { drawer.computeScroll(); !drawer.isDrawerOpen(GravityCompat.START) }
        assertTrue(shownFragment(activity) is NotiFragment)

        // The second back pops to the main screen without any dialog.
        activity.onBackPressed()
        await { shownFragment(activity) is MainFragment }
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())

        // On the main screen, back asks before leaving; cancel closes the dialog and keeps the
        // activity open.
        activity.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<Button>(R.id.btnCancel).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun directLinkOpensTheContentOnceAndBadExtrasStillStartMain() {
        // Passed as the Type and Content extras, as a direct link carries them.
        val content = ContentVO().apply { idx = 3; name = "나의 아저씨 3회" }
        TestServer.stub
        val controller = Robolectric.buildActivity(MainActivity::class.java,
            Intent().putExtra("Type", "DRAMA_KR_ING").putExtra("Content", content)).setup()
        // The content opens at once, with Category MAIN and a ContentType taken from the Type
        // string.
        val intent = shadowOf(controller.get()).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, intent.component!!.className)
        assertEquals(Category.MAIN, intent.getSerializableExtra("Category"))
        assertEquals(Category.DRAMA_KR_ING, intent.getSerializableExtra("ContentType"))
        assertEquals("나의 아저씨 3회", (intent.getSerializableExtra("Content") as ContentVO).name)

        // Recreated, as on rotation: the link is not opened again, and one main screen shows and loads.
        val recreated = controller.recreate().get()
        assertEquals(null, shadowOf(recreated).nextStartedActivity)
        assertEquals(1, recreated.supportFragmentManager.fragments.count { it is MainFragment })
        assertEquals(8, mainList(recreated).adapter!!.itemCount)

        // Type without Content opens nothing, and the main screen still loads its eight rows.
        val bad = start(Intent().putExtra("Type", "DRAMA_KR_ING"))
        assertEquals(null, shadowOf(bad).nextStartedActivity)
        assertEquals(8, mainList(bad).adapter!!.itemCount)
    }

    @Test
    fun emptyDataShowsEmptyViewAndFailedLoadShowsUpdateLink() {
        // All five lists are empty, so the main screen shows the empty view instead of the list.
        val empty = """{"recentMovies":[],"recentDramas":[],"recentEntertainment":[],"recentNews":[],"recentEtcDramas":[]}"""
        answering(empty) {
            val activity = start()
            await { activity.findViewById<View>(R.id.includeEmptyView).visibility == View.VISIBLE }
            assertEquals(View.GONE, activity.findViewById<View>(R.id.mainRecycler).visibility)
        }
        answering(null) {
            val activity = start()
            val update = activity.findViewById<View>(R.id.includeUpdateView)
            await { update.visibility == View.VISIBLE }
            val text = update.findViewById<TextView>(R.id.tvUpdate)
            // Checks the first URL span of the update text, so the string it shows must keep its
            // link as HTML.
            assertEquals("http://app-update.example/vod/", (text.text as Spanned).getSpans(0, text.length(), URLSpan::class.java)[0].url)
            assertTrue(text.movementMethod is LinkMovementMethod)
        }
    }
}
