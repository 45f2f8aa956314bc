/*
 * Lists nine site type constants, whose declaration order sets their ordinals.
 */
package com.v1.videoparsing.dto

enum class SiteType {
    SITE_DM,
    SITE_ES,
    SITE_OL,
    SITE_SC,
    SITE_SM,
    SITE_RV,
    SITE_GD,
    SITE_HD,
    SITE_ETC
}
