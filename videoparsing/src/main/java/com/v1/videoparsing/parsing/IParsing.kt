/*
 * Callbacks through which a video extractor reports found links, failures and download URLs.
 */
package com.v1.videoparsing.parsing

import android.os.Message
import com.v1.videoparsing.dto.StreamState

interface IParsing {
    fun addAppButton(it: Message)
    fun errorHDVid()
    fun successGetUrl(it: Message, state: StreamState)
    fun getVideoFail()
}
