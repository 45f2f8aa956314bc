/*
 * Declares a Retrofit endpoint that posts a player failure report to the server as a form and
 * returns the raw response body as a String. create() builds the client with the RxJava2 adapter
 * and the scalars converter. The request only runs once the returned Observable is subscribed.
 */
package com.bririlor.v2.data.service.log

import com.bririlor.v2.data.service.ServiceCommon
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Sends player related logs
 */

interface LogService {

    /**
     * Each parameter becomes one form field. Kotlin callers may omit logType, which then sends
     * "PLAYER".
     */
    @FormUrlEncoded
    @POST("saveAppLog.php")
    fun playerFailedLog(@Field("link_idx") idx: Int,
                        @Field("link_url") url: String,
                        @Field("content_idx") contentId: Int,
                        @Field("content_name") name: String,
                        @Field("link_type") type: String,
                        @Field("failed_log") log: String,
                        @Field("log_type") logType: String = "PLAYER"): Observable<String>

    companion object {
        // Each call builds a new Retrofit instance, and the scalars converter reads the reply as
        // plain text rather than JSON.
        fun create(): LogService {

            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(ServiceCommon.SERVER_URL)
                .build()
                .create(LogService::class.java)
        }
    }


}
