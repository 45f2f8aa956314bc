/*
 * Declares the single call that fetches a ShowVO as an Observable.
 */
package com.v1.videoparsing.service.show

import com.v1.videoparsing.model.ShowVO
import io.reactivex.Observable

interface IShowService {
    fun isShow(): Observable<ShowVO>
}
