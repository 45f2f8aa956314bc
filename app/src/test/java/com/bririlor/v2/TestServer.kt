package com.bririlor.v2

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import java.net.InetSocketAddress
import java.time.Duration

/** The stubs/ server every app test talks to, started once for the test JVM. */
object TestServer {
    val stub: StubServer by lazy { StubServer.start(0) }

    /** Runs the main looper until the condition holds, while the IO threads answer. */
    fun await(condition: () -> Boolean) {
        stub
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Lays the list out tall enough for every row and gives the row at the position. */
    fun row(recycler: RecyclerView, position: Int): View {
        val width = if (recycler.width > 0) recycler.width else 1080
        recycler.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, width, 40000)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Runs the block with every service pointed at a server that answers each request with the
     * body, or, when body is null, at a port where nothing listens.
     */
    fun <T> answering(body: String?, block: () -> T): T {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val bytes = body!!.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        if (body != null) server.start()
        val running = stub.host()
        System.setProperty("vod.host", if (body != null) "http://127.0.0.1:${server.address.port}" else "http://127.0.0.1:1")
        try {
            return block()
        } finally {
            System.setProperty("vod.host", running)
            server.stop(0)
        }
    }
}
