/*
 * Declares the Retrofit HTTP API for content lists and series lists, with each call returning an
 * RxJava Observable. create() builds the client: Moshi with the Kotlin reflection adapter decodes
 * JSON into the model classes, and the RxJava2 call adapter wraps each request. The base URL is
 * read from ServiceCommon.SERVER_URL when create() runs, so a later change to vod.host only
 * reaches clients built after it.
 */
package com.bririlor.v2.data.service.contents

import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.model.ContentsVO
import com.bririlor.v2.data.service.ServiceCommon
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi

import io.reactivex.Observable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface ContentsService {
    companion object {
        fun create() : ContentsService {
            val moshi : Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory()).build()

            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .baseUrl(ServiceCommon.SERVER_URL)
                .build().create(ContentsService::class.java)
        }
    }

    /**
     * Every argument is a non-null query parameter and is always sent, even when empty;
     * categoryName goes out as ca_name.
     */
    @GET("getContentsList.php")
    fun getContentList(@Query("contentsType") contentsType : String,
                          @Query("search") search : String,
                          @Query("page") page : Int,
                          @Query("sort") sort : String,
                          @Query("tag") tag : String,
                          @Query("title") title : String,
                          @Query("ca_name") categoryName : String ) : Observable<ContentsVO>

    /**
     * Expects a bare JSON array.
     */
    @GET("getSeriesList.php")
    fun getSeriesList(@Query("contentsType") contentsType : String,
                      @Query("contentsName") contentsName : String) : Observable<List<ContentVO>>


}
