package com.bririlor.v2.data.service

object ServiceCommon {
    /**
     * The trailing slash is required: Retrofit rejects a base URL without one, and endpoints
     * resolve relative to it.
     */
    const val SERVER_URL = "http://203.0.113.4/vod/api/v2.0.1/"
}
