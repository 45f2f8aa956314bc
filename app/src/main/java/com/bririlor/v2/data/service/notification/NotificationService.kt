/*
 * Declares the Retrofit endpoint that fetches notifications, plus a factory that builds it with a
 * Moshi JSON converter and an RxJava2 call adapter. The factory points every request at the shared
 * ServiceCommon.SERVER_URL.
 */
package com.bririlor.v2.data.service.notification

import com.bririlor.v2.data.model.NotificationVO
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi

import com.bririlor.v2.data.service.ServiceCommon
import io.reactivex.Observable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET

interface NotificationService {
    /**
     * This relative path is resolved against the base URL. The JSON body must be an array so that
     * it can map to List<NotificationVO>.
     */
    @GET("getNotifications.php")
    fun getNotifications(): Observable<List<NotificationVO>>

    companion object {
        fun create(): NotificationService {
            // KotlinJsonAdapterFactory lets Moshi build adapters for Kotlin classes by reflection.
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .baseUrl(ServiceCommon.SERVER_URL)
                    .build()
                    .create(NotificationService::class.java)
        }
    }
}
