package com.v1.videoparsing.view

import android.content.Context
import com.v1.videoparsing.dto.StreamState

/** Streamango and Streamcherry: the video's URL comes back as STREAM_MC_URL. */
class SMC(context: Context) : LoaderWebView(context, StreamState.STREAM_MC_URL, StreamState.GET_VIDEO_FAIL)
