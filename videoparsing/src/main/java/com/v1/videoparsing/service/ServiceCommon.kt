package com.v1.videoparsing.service

import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ServiceCommon {
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * The system property vod.host (for example http://127.0.0.1:8089) points every server this
     * library reads at that host; without it each keeps its own address.
     */
    fun host(default: String): String = System.getProperty("vod.host") ?: default

    /** JSON bodies are parsed with Moshi, or read as plain strings when json is false. */
    fun <T> create(baseUrl: String, service: Class<T>, json: Boolean): T {
        val converter: Converter.Factory =
            if (json) MoshiConverterFactory.create(moshi) else ScalarsConverterFactory.create()
        return Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(converter)
            .baseUrl(baseUrl)
            .build()
            .create(service)
    }
}
