package com.v1.videoparsing.parsing

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.v1.videoparsing.dto.StreamState

/**
 * Carries the loaders' results to ParsingData on the main thread. A message's what is the
 * StreamState's ordinal and its data holds the URL under "url".
 */
class ParsingHandler(private val parsing: IParsing) : Handler(Looper.getMainLooper()) {

    fun send(state: StreamState, url: String = "") {
        val msg = obtainMessage(state.ordinal)
        msg.data = Bundle().apply { putString("url", url) }
        sendMessage(msg)
    }

    override fun handleMessage(msg: Message) {
        when (val state = StreamState.values()[msg.what]) {
            StreamState.HD_GET_URL, StreamState.HIVID_GET_URL -> parsing.successGetUrl(msg, state)
            StreamState.HD_ERROR -> parsing.errorHDVid()
            StreamState.GET_VIDEO_FAIL, StreamState.GO_STREAM_FAIL -> parsing.getVideoFail()
            else -> parsing.addAppButton(msg)
        }
    }
}
