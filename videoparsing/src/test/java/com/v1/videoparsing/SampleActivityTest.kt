/*
 * Runs SampleActivity end to end. It starts a stub server, builds the activity and waits for its
 * GD loader to appear in wvContainer. Then it feeds the download page and the video resource into
 * the loader's client and checks the status text, the list rows and that the loader was removed.
 * Finally it draws the window into target/sample-screen.png. The server is stopped in finally even
 * if an assertion fails.
 */
package com.v1.videoparsing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.v1.videoparsing.ParsingDataTest.Companion.await
import com.v1.videoparsing.view.GD
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer
import java.io.File

/**
 * Starts the sample screen against the stubs/ server, drives its HDVid loader as the pages would,
 * prints what the screen shows and writes target/sample-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SampleActivityTest {

    @Test
    fun sampleScreenShowsProgressLoaderAndResultRows() {
        val stub = StubServer.start(0)
        try {
            // setup() takes the activity through create, start and resume, which is what starts
            // the parsing.
            val activity = Robolectric.buildActivity(SampleActivity::class.java).setup().get()
            val container = activity.findViewById<FrameLayout>(R.id.wvContainer)
            val text = activity.findViewById<TextView>(R.id.textView)
            // Exactly one child means the HDVid loader has been added.
            await { container.childCount == 1 }
            val gd = container.getChildAt(0) as GD
            assertEquals(activity.getString(R.string.progress_content_loading), text.text.toString())
            println("screen: ${text.text}")

            val client = shadowOf(gd).webViewClient
            client.onLoadResource(gd, "${stub.host()}/gd/download.php?link=RC")
            shadowOf(Looper.getMainLooper()).idle()
            client.onLoadResource(gd, "${stub.host()}/media/gd.mp4")
            shadowOf(Looper.getMainLooper()).idle()

            val list = activity.findViewById<ListView>(R.id.listView)
            // Each row is read through the adapter item's toString, which the assertions expect as
            // "type > url > linkType".
            val rows = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
            println("screen: ${text.text}")
            rows.forEach { println("row: $it") }
            assertEquals(activity.getString(R.string.progress_finish_loading), text.text.toString())
            assertEquals("앱으로 보기 > ${stub.host()}/media/gd.mp4 > LINK_APP", rows[0])
            // Takes the link type after the last "> ": the web row first, then the request row.
            assertEquals(listOf("LINK_WEB", "LINK_REQUEST"), rows.drop(1).map { it.substringAfterLast("> ") })
            // The loader view is gone once the video has been reported.
            assertEquals(0, container.childCount)

            val root = activity.window.decorView
            // Bitmap.createBitmap rejects a zero width or height, so an unmeasured root still gets
            // a 1x1 bitmap.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the test's working directory.
            File("target/sample-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } finally {
            stub.stop()
        }
    }
}
