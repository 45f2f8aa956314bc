package com.bririlor.v2.data.service.token

import io.reactivex.Observable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TokenService {

    @FormUrlEncoded
    @POST("addPushToken.php")
    fun addPushToken(
            @Field("token") token: String
    ): Observable<String>

    companion object {
        fun create(): TokenService {
            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .baseUrl("http://203.0.113.1/vod/api/v2.0.1/")
                    .build()
                    .create(TokenService::class.java)
        }
    }
}
