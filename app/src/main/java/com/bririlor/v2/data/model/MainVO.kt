/*
 * Gathers the latest notification and recent content lists in one object.
 */
package com.bririlor.v2.data.model

class MainVO {
    var recentNotification : NotificationVO = NotificationVO()
    /**
     * Each list starts with one blank ContentVO, so it is not empty until replaced.
     */
    var recentMovies : List<ContentVO> = arrayListOf<ContentVO>(ContentVO())
    var recentDramas : List<ContentVO> = arrayListOf<ContentVO>(ContentVO())
    var recentEntertainment : List<ContentVO> = arrayListOf<ContentVO>(ContentVO())
    var recentNews : List<ContentVO> = arrayListOf<ContentVO>(ContentVO())
    var recentEtcDramas : List<ContentVO> = arrayListOf<ContentVO>(ContentVO())

}
