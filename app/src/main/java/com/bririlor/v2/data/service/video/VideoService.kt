/*
 * Declares the Retrofit GET for a content item's link list, plus a factory that builds it with
 * Moshi JSON parsing and an RxJava2 adapter against the shared base URL.
 */
package com.bririlor.v2.data.service.video

import com.bririlor.v2.data.model.VideoVO
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi

import com.bririlor.v2.data.service.ServiceCommon
import io.reactivex.Observable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface VideoService {
    /**
     * The three arguments become query parameters, for example
     * contentsType=MOVIE&contentsId=3&contentsName=... with the name URL-encoded by Retrofit.
     */
    @GET("getLinkList.php")
    fun getLinkList(
            @Query("contentsType") contentsType: String,
            @Query("contentsId") contentsId: Int,
            @Query("contentsName") contentsName: String
    ): Observable<VideoVO>

    companion object {
        fun create(): VideoService {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .baseUrl(ServiceCommon.SERVER_URL)
                    .build()
                    .create(VideoService::class.java)
        }
    }
}
