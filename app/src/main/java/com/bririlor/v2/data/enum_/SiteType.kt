package com.bririlor.v2.data.enum_

// 사이트 구분
enum class SiteType {
    /**
     * Renaming a constant changes its name value, which any lookup by string relies on.
     */
    SITE_DM,            // 다모아
    SITE_ES,            // 이지
    SITE_OL,            // 오케이
    SITE_SC,            // 스캔들
    SITE_SM,            // 셀메
    SITE_RV,            // 루비
    SITE_GD,            // 그다지
    SITE_AG,            // 에이지
    SITE_HD,            // HD(사이트 미적용)
    SITE_ETC            // 예비
}
