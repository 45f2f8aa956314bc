/*
 * Fetches the ShowVO through the Retrofit ShowService, running the request on the IO scheduler and
 * delivering the result on Android's main thread.
 */
package com.v1.videoparsing.service.show

import com.v1.videoparsing.model.ShowVO
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IShowServiceImpl : IShowService {

    private val showService = ShowService.create()

    override fun isShow(): Observable<ShowVO> {
        return showService.isShow()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
