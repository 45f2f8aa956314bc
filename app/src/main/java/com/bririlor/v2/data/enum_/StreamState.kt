/*
 * Lists the stages of loading a stream; FAIL and ERROR values mark failed steps.
 */
package com.bririlor.v2.data.enum_

// 스트림 로딩 단계
enum class StreamState {
    CAPTCHA,
    GET_VIDEO,
    GO_STREAM,
    ETC_STREAM,
    HIVID_GET_URL,
    HIVID_STREAM,
    HD_STREAM,
    HD_GET_URL,
    HD_ERROR,
    GO_STREAM_FAIL,
    GET_VIDEO_FAIL,
    STREAM_MC_URL,
    OPENLOAD_URL
}
