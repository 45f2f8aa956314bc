/*
 * A Retrofit call to GET isShow.php, read as JSON into ShowVO; create() aims it at vod.host when
 * that is set, else at a built-in host.
 */
package com.v1.videoparsing.service.show

import com.v1.videoparsing.model.ShowVO
import com.v1.videoparsing.service.ServiceCommon
import io.reactivex.Observable
import retrofit2.http.GET

interface ShowService {
    @GET("isShow.php")
    fun isShow(): Observable<ShowVO>

    companion object {
        fun create(): ShowService = ServiceCommon.create(
            ServiceCommon.host("http://203.0.113.4") + "/vod/api/v2.0.1/", ShowService::class.java, true)
    }
}
