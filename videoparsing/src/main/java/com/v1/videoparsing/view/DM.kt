/*
 * Fetches a Dailymotion video's metadata as a raw string, requested on the IO scheduler and
 * delivered on the main thread; extractJson then parses it with Moshi into DMVO and returns its
 * metadata.qualities. The client is built with json false, so Retrofit hands back the body
 * unparsed and all JSON reading happens in extractJson.
 */
package com.v1.videoparsing.view

import com.v1.videoparsing.model.DMVO
import com.v1.videoparsing.model.Quality
import com.v1.videoparsing.service.ServiceCommon
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Dailymotion: reads a video's metadata JSON, whose metadata.qualities lists the streams per height.
 */
class DM {
    interface DMService {
        @GET("player/metadata/video/{id}")
        fun metadata(@Path("id") id: String): Observable<String>
    }

    private val service = ServiceCommon.create(
        ServiceCommon.host("https://www.dailymotion.com") + "/", DMService::class.java, false)

    fun getDMData(id: String): Observable<String> {
        return service.metadata(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /** Null when the JSON can't be read. */
    fun extractJson(json: String): Quality? {
        return try {
            // A null body, or a missing metadata or qualities field, also yields null through the
            // safe calls.
            ServiceCommon.moshi.adapter(DMVO::class.java).fromJson(json)?.metadata?.qualities
        } catch (e: Exception) {
            null
        }
    }
}
