/*
 * Adapts VideoService to IVideoService. It turns the Category into text and moves the request onto
 * the IO scheduler, with delivery on the main thread.
 */
package com.bririlor.v2.data.service.video

import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.VideoVO

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IVideoServiceImpl : IVideoService {

    private val videoService: VideoService = VideoService.create()

    override fun getVideoList(category: Category, idx: Int, name: String): Observable<VideoVO> {
        // The text sent as contentsType is whatever Category.toString() returns.
        return videoService.getLinkList(category.toString(), idx, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
