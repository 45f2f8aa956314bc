/*
 * Checks the notice list and its detail screen, RecentlyActivity, and how FMService and
 * FMInstanceService turn push messages and new tokens into notifications and posts to the stub
 * server. list waits on a finder function, so the same helper works for any activity. push builds
 * a fresh FMService and delivers one RemoteMessage. It returns the last notification only when the
 * shadow NotificationManager holds more than before, so a message that posts nothing gives null.
 */
package com.bririlor.v2.ui.noti

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.support.design.widget.NavigationView
import android.support.v7.widget.RecyclerView
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import com.bririlor.v2.MainActivity
import com.bririlor.v2.R
import com.bririlor.v2.TestServer
import com.bririlor.v2.TestServer.answering
import com.bririlor.v2.TestServer.await
import com.bririlor.v2.TestServer.row
import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.service.firebase.FMInstanceService
import com.bririlor.v2.data.service.firebase.FMService
import com.bririlor.v2.ui.content.detail.DetailFragment
import com.bririlor.v2.ui.notidetail.NotiDetailActivity
import com.bririlor.v2.ui.recently.RecentlyActivity
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotiRecentlyPushTest {

    private fun list(find: (Int) -> RecyclerView?, id: Int, count: Int): RecyclerView {
        // find is called on every pass because a fragment may create the list after the wait has
        // begun.
        await { find(id)?.adapter?.itemCount == count }
        return find(id)!!
    }

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun notificationListOpensTheNoticeInDetail() {
        TestServer.stub
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Goes through the drawer menu's action, as a tap would, instead of calling the activity
        // directly.
        main.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_notification, 0)
        val notices = list({ main.findViewById(it) }, R.id.notiRecycler, 3)
        assertEquals("업데이트 공지", row(notices, 1).findViewById<TextView>(R.id.tvNotiItemTitle).text.toString())
        assertEquals("2018-04-01 10:00:00", row(notices, 2).findViewById<TextView>(R.id.tvNotiItemRegDt).text.toString())
        // The clicked row starts NotiDetailActivity, and that same intent builds the detail
        // screen, so its extras decide what is shown.
        row(notices, 2).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(NotiDetailActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(NotiDetailActivity::class.java, intent).setup().get()
        assertEquals("더봄 서비스 안내", text(detail, R.id.tvNotiDetailTitle))
        assertEquals("2018-04-01 10:00:00", text(detail, R.id.tvNotiDetailRegDt))
        assertEquals("더봄을 이용해 주셔서 감사합니다.", text(detail, R.id.tvNotiDetailDescription))
        // A long description scrolls inside its TextView.
        assertTrue(detail.findViewById<TextView>(R.id.tvNotiDetailDescription).movementMethod is ScrollingMovementMethod)
        assertEquals("공지사항", detail.supportActionBar!!.title)
        shadowOf(detail).clickMenuItem(android.R.id.home)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun recentlyListsTheCategoryAndOpensADetailInPlace() {
        TestServer.stub
        // RecentlyActivity takes the category and a title resource, and its row 0 is already a
        // content row.
        val intent = Intent().putExtra("Category", Category.DRAMA_KR_ING).putExtra("titleResId", R.string.menu_drama_kr_ing)
        val activity = Robolectric.buildActivity(RecentlyActivity::class.java, intent).setup().get()
        val recent = list({ activity.findViewById(it) }, R.id.recentlyRecycler, 10)
        assertEquals("나의 아저씨 12회", row(recent, 0).findViewById<TextView>(R.id.recentlyName).text.toString())
        // A click places DetailFragment in recentlyFrameLayout within this activity, and the
        // detail list then loads its seven rows as it does in ContentActivityTest.
        row(recent, 2).performClick()
        await { activity.supportFragmentManager.findFragmentById(R.id.recentlyFrameLayout) is DetailFragment }
        list({ activity.findViewById(it) }, R.id.detailRecycler, 7)
    }

    /**
     * Looked up from the Robolectric application on each use, so every push reads the same shadow
     * manager.
     */
    private val manager get() = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun push(vararg data: Pair<String, String>): Notification? {
        val service = Robolectric.buildService(FMService::class.java).create().get()
        // Counting before delivery tells a message that posts nothing apart from notifications
        // left by earlier calls.
        val before = shadowOf(manager).allNotifications.size
        service.onMessageReceived(RemoteMessage(mapOf(*data)))
        val all = shadowOf(manager).allNotifications
        return if (all.size > before) all.last() else null
    }

    /**
     * The Intent that the notification's PendingIntent would send, as Robolectric records it.
     */
    private fun opened(notification: Notification) = shadowOf(notification.contentIntent).savedIntent

    @Test
    fun pushTypesPostTheirNotificationsOnTheirChannels() {
        // A notice push goes out on channel P_NOTI, uses the idx as its notification id and the
        // title as its title, and opens MainActivity.
        val noti = push("pushType" to "P_NOTI", "idx" to "7", "title" to "공지", "message" to "새 공지")!!
        assertEquals("P_NOTI", noti.channelId)
        assertEquals(MainActivity::class.java.name, opened(noti).component!!.className)
        assertEquals(noti, shadowOf(manager).getNotification(7))
        assertEquals("공지", noti.extras.getString(Notification.EXTRA_TITLE))

        assertEquals("P_OPERATE", push("pushType" to "P_OPERATE", "idx" to "8")!!.channelId)
        // An update for version 1.0 posts nothing while 1.1 does, and the update opens the
        // download page; a P_TEMP push also posts nothing.
        assertNull(push("pushType" to "P_UPDATE", "version" to "1.0"))
        val update = push("pushType" to "P_UPDATE", "version" to "1.1", "idx" to "9")!!
        assertEquals(Intent.ACTION_VIEW, opened(update).action)
        assertEquals("http://app-update.example/vod/", opened(update).dataString)
        assertNull(push("pushType" to "P_TEMP", "idx" to "10"))

        // A message without pushType becomes an auto push on P_AUTO; it opens MainActivity with
        // the type string and a ContentVO carrying the idx.
        val auto = push("idx" to "11", "type" to "DRAMA_KR_ING", "name" to "나의 아저씨 12회")!!
        assertEquals("P_AUTO", auto.channelId)
        val intent = opened(auto)
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("DRAMA_KR_ING", intent.getStringExtra("Type"))
        assertEquals(11, (intent.getSerializableExtra("Content") as ContentVO).idx)

        // Without idx the push is still posted, and the content keeps its name.
        val withoutIdx = opened(push("type" to "ENTERTAINMENT", "name" to "런닝맨 400회")!!)
        assertEquals("런닝맨 400회", (withoutIdx.getSerializableExtra("Content") as ContentVO).name)
    }

    @Test
    fun newTokensArePostedAndAFailureIsOnlyLogged() {
        TestServer.stub
        Robolectric.buildService(FMService::class.java).create().get().onNewToken("token-1")
        // The whole last post is compared, so both the token and the addPushToken.php path must
        // match.
        await { TestServer.stub.posted().lastOrNull() == mapOf("token" to "token-1", "path" to "addPushToken.php") }
        // onTokenRefresh reads the token from FirebaseInstanceId, so the token is set first; it is
        // then posted the same way.
        FirebaseInstanceId.getInstance().token = "token-2"
        Robolectric.buildService(FMInstanceService::class.java).create().get().onTokenRefresh()
        await { TestServer.stub.posted().lastOrNull()?.get("token") == "token-2" }

        val count = TestServer.stub.posted().size
        // Against a closed port the post for token-3 fails; the loop gives the IO threads about
        // twenty looper passes, after which no new post may have reached the stub and nothing may
        // have been thrown.
        answering(null) {
            Robolectric.buildService(FMService::class.java).create().get().onNewToken("token-3")
            repeat(20) { await { true }; Thread.sleep(10) }
        }
        assertEquals(count, TestServer.stub.posted().size)
    }
}
