package com.v1.videoparsing.dto

/**
 * How a link is opened. LinkVO defaults to LINK_APP.
 */
enum class SelectLinkType {
    LINK_APP,       // 앱 자체 재생
    LINK_WEB,       // 웹 링크
    LINK_REQUEST
}
