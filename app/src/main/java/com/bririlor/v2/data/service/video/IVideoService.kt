/*
 * Declares a video lookup by category, index and name that emits a single VideoVO.
 */
package com.bririlor.v2.data.service.video

import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.VideoVO

import io.reactivex.Observable

interface IVideoService {
    fun getVideoList(category: Category, idx: Int, name: String): Observable<VideoVO>
}
