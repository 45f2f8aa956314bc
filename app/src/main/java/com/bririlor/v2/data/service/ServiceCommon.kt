package com.bririlor.v2.data.service

object ServiceCommon {
    /**
     * The trailing slash is required: Retrofit rejects a base URL without one, and endpoints
     * resolve relative to it. The system property vod.host (for example http://127.0.0.1:8089)
     * points it at that host instead.
     */
    val SERVER_URL: String get() = (System.getProperty("vod.host") ?: "http://203.0.113.4") + "/vod/api/v2.0.1/"
}
