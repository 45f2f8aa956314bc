/*
 * Lists eleven stream state constants, whose declaration order fixes their ordinals.
 */
package com.v1.videoparsing.dto

enum class StreamState {
    STREAM_MC_URL,
    OPENLOAD_URL,
    HIVID_GET_URL,
    HIVID_STREAM,
    HD_STREAM,
    HD_GET_URL,
    HD_ERROR,
    ESTREAM_STREAM,
    RAPIDVIDEO_STREAM,
    GO_STREAM_FAIL,
    GET_VIDEO_FAIL
}
