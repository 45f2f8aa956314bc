/*
 * Implements IMainService by delegating to the Retrofit MainService. Each request runs on the IO
 * scheduler and its result arrives on the Android main thread, so subscribers may update views
 * directly.
 */
package com.bririlor.v2.data.service.main

import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.model.MainVO
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IMainServiceImpl: IMainService {

    /**
     * Built once for each instance of this class and reused by both methods.
     */
    private val mainService = MainService.create()

    override fun getMainContentsList(): Observable<MainVO> {
        return mainService.getMainDatas()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getMainMoreContents(type: Category): Observable<List<ContentVO>> {
        // The category's toString value is sent as the contentsType query parameter.
        return mainService.getMainMoreDatas(type.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
