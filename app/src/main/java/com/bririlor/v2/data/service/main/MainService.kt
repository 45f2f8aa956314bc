/*
 * Declares the Retrofit GET endpoints for main-screen data and builds a client that parses the
 * JSON into the Kotlin models with Moshi. Each call returns an RxJava2 Observable, which
 * IMainServiceImpl moves onto the right threads.
 */
package com.bririlor.v2.data.service.main

import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.model.MainVO
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import com.bririlor.v2.data.service.ServiceCommon
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/* Network Service */

interface MainService {

    @GET("getMainDatas.php")
    fun getMainDatas(): Observable<MainVO>

    /**
     * Despite the method name, this reads getRecentlyList.php with contentsType appended to the
     * URL. The body must be a JSON array of ContentVO.
     */
    @GET("getRecentlyList.php")
    fun getMainMoreDatas(@Query("contentsType") contentsType: String): Observable<List<ContentVO>>

    companion object {
        fun create(): MainService {
            // KotlinJsonAdapterFactory lets Moshi build Kotlin classes by reflection, respecting
            // constructor defaults and non-null properties.
            val moshi =
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()

            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .baseUrl(ServiceCommon.SERVER_URL)
                .build()
                .create(MainService::class.java)
        }
    }


}
