/*
 * Declares a form-encoded POST that sends a push token to the server. It is built with a scalars
 * converter, so the reply arrives as plain text.
 */
package com.bririlor.v2.data.service.token

import com.bririlor.v2.data.service.ServiceCommon
import io.reactivex.Observable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TokenService {

    /**
     * The token is sent in the body as the single field named token.
     */
    @FormUrlEncoded
    @POST("addPushToken.php")
    fun addPushToken(
            @Field("token") token: String
    ): Observable<String>

    companion object {
        // Each call creates a fresh Retrofit client against ServiceCommon.SERVER_URL.
        fun create(): TokenService {
            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .baseUrl(ServiceCommon.SERVER_URL)
                    .build()
                    .create(TokenService::class.java)
        }
    }
}
