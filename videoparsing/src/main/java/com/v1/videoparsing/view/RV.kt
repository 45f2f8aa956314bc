package com.v1.videoparsing.view

import com.v1.videoparsing.model.LinkVO
import com.v1.videoparsing.model.RVVO
import com.v1.videoparsing.service.ServiceCommon
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Rapidvideo: reads the embed page. A page lists its sources as
 * <source src="..." type="video/mp4" data-res="720">, or only links to one page per quality
 * (".../e/ID?q=720p"), each of which holds one <video src="..." type="...">.
 */
class RV {
    interface RVService {
        @GET("e/{id}")
        fun page(@Path("id") id: String, @Query("q") quality: String): Observable<String>
    }

    private val service = ServiceCommon.create(
        ServiceCommon.host("https://www.rapidvideo.com") + "/", RVService::class.java, false)

    fun getRVData(videoId: String, quality: String): Observable<String> {
        return service.page(videoId, quality)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun extractData(page: String): MutableList<LinkVO> {
        return SOURCE.findAll(page).map {
            toLinkVO(RVVO(it.groupValues[2], it.groupValues[1]), it.groupValues[3].toInt())
        }.toMutableList()
    }

    fun findQualities(page: String, videoId: String): ArrayList<String> {
        val link = Regex("/e/${Regex.escape(videoId)}[?&]q=(\\d+)p")
        return ArrayList(link.findAll(page).map { it.groupValues[1] }.distinct().toList())
    }

    /** The quality's page gives an app link; a page without a video gives idx -1. */
    fun extractRVQualityUrl(page: String, quality: String): LinkVO {
        val match = VIDEO.find(page) ?: return LinkVO().apply { this.quality = quality.toInt() }
        val vo = toLinkVO(RVVO(match.groupValues[2], match.groupValues[1]), quality.toInt())
        vo.type = "앱으로 보기(${vo.type}.${quality}p)"
        vo.idx = vo.quality
        return vo
    }

    /** type keeps the part after "/", so "video/mp4" gives "mp4". */
    private fun toLinkVO(rv: RVVO, quality: Int): LinkVO {
        val vo = LinkVO()
        vo.type = rv.type.substringAfter('/')
        vo.url = rv.src
        vo.quality = quality
        return vo
    }

    companion object {
        private val SOURCE = Regex("<source\\s+src=\"([^\"]+)\"\\s+type=\"([^\"]+)\"[^>]*data-res=\"(\\d+)\"")
        private val VIDEO = Regex("<video[^>]*\\ssrc=\"([^\"]+)\"\\s+type=\"([^\"]+)\"")
    }
}
