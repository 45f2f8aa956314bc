package com.v1.videoparsing.view

import android.content.Context
import com.v1.videoparsing.dto.StreamState

/** Openload: the video's URL comes back as OPENLOAD_URL. */
class OL(context: Context) : LoaderWebView(context, StreamState.OPENLOAD_URL, StreamState.GET_VIDEO_FAIL)
