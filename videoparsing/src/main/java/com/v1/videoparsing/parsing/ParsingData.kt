/*
 * Builds the list of viewing options for one video link and hands it to an IResultParsing view.
 * Construction first loads display settings from IShowServiceImpl. It then either resolves the
 * link through a site-specific extractor or goes straight to the default web and request entries.
 * Extractors add entries to the shared types list, some through network calls and others through a
 * WebView whose results return through the IParsing callbacks via handler. Each finished path ends
 * in initDefaultWebLink, which appends the closing entries and delivers types to the view.
 */
package com.v1.videoparsing.parsing

import android.content.Context
import android.os.Message
import android.util.Log
import android.webkit.WebView
import com.v1.videoparsing.R
import com.v1.videoparsing.dto.SelectLinkType
import com.v1.videoparsing.dto.SiteType
import com.v1.videoparsing.dto.StreamState
import com.v1.videoparsing.model.LinkVO
import com.v1.videoparsing.model.ShowVO
import com.v1.videoparsing.service.show.IShowServiceImpl
import com.v1.videoparsing.view.DM
import com.v1.videoparsing.view.GD
import com.v1.videoparsing.view.HDVid
import com.v1.videoparsing.view.Hivid
import com.v1.videoparsing.view.ILoadVideo
import com.v1.videoparsing.view.OL
import com.v1.videoparsing.view.RV
import com.v1.videoparsing.view.SMC
import java.net.URLEncoder
import kotlin.properties.Delegates

class ParsingData(ctx: Context, result: IResultParsing, link: LinkVO) :
    IParsing {
    private val TAG: String = ParsingData::class.java.simpleName
    private val handler: ParsingHandler = ParsingHandler(this)

    private var context : Context by Delegates.notNull()
    private var view: IResultParsing by Delegates.notNull()
    private var video: LinkVO by Delegates.notNull()
    /**
     * Entries collected for the view, in display order; the RV quality path replaces this list
     * with a new sorted one.
     */
    internal var types : MutableList<LinkVO> = mutableListOf()
    /**
     * Assigned only on the OpenLoad, streamango/streamcherry and HDVid paths; stopLoadingWebView
     * and getDownloadUrl read it, and the notNull delegate throws if it is read before assignment.
     */
    private var webView : WebView by Delegates.notNull()
    /**
     * Defaults until isShow emits; initDefaultWebLink reads its web-button flag and address, so
     * the link paths start only after it arrives.
     */
    private var showVO = ShowVO()
    init {
        this.context = ctx
        this.view = result
        this.video = link

        IShowServiceImpl().isShow().subscribe ({
            showVO = it

            if (isPossiblePlayer(video.type)) {
                getUrlForPlayer(context, video.url, video.type)
            } else {
                initDefaultWebLink()
            }
        }, {
            // On failure only the request entry is delivered, without going through
            // initDefaultWebLink.
            Log.e(TAG, "isShow().subscribe error \n" + it)
            initLinkVO("영상 오류 수정 요청하기", SelectLinkType.LINK_REQUEST)
            view.resultTypes(types)
        })
    }

    /**
     * Exact, case-sensitive match on the declared type; any other type, including null, goes
     * straight to the default links.
     */
    private fun isPossiblePlayer(type: String?): Boolean {
        return (type == "DailyMotion"
                || type == "Rapidvideo"
                || type == "HDVid"
                || type == "Streamango"
                || type == "OpenLoad")
    }


    fun initDefaultWebLink() {
        // The web link is added if settings allow it or nothing else was found, so the list never
        // holds only the request entry. For example, address "A", url "U" and type "T" give
        // "A?q=U&t=T", with U URL-encoded.
        if (showVO.isShowWebButton || types.size == 0) {
            initLinkVO("웹으로 보기", SelectLinkType.LINK_WEB, "${showVO.address}?q=${URLEncoder.encode(video.url, "UTF-8")}&t=${video.type}")
        }
        initLinkVO("영상 오류 수정 요청하기", SelectLinkType.LINK_REQUEST)
        view.resultTypes(types)
    }

    private fun initLinkVO(type: String, linkType: SelectLinkType, url : String= ""){
        val vo = LinkVO()
        vo.type = type
        vo.url = url
        vo.linkType = linkType
        types.add(vo)
    }

    /**
     * Placeholder at index 0 for WebView-based paths; addAppButton later fills it with the found
     * URL, or getVideoFail removes it.
     */
    private fun addTempTypeVO() {
        val vo = LinkVO()
        vo.type = "앱으로 보기" // 임시로 추가, url은 success시 추가하고 type 변경해줌
        types.add(vo)
    }


    private fun getUrlForPlayer(context: Context, url: String, type: String?) {
        try {
            // WebView paths add the placeholder before loading, so it already sits at index 0 when
            // any callback checks it.
            when (checkType(url, type)) {
                SiteType.SITE_DM -> getDMUrl(url)
                SiteType.SITE_HD -> {
                    addTempTypeVO()
                    getHDUrl(context, url)
                }
                SiteType.SITE_RV -> getRVUrl(url)
                SiteType.SITE_SC, SiteType.SITE_SM -> {
                    addTempTypeVO()
                    getSMCUrl(context, url)
                }

                SiteType.SITE_OL -> {
                    addTempTypeVO()
                    getOLUrl(context, url)
                }
                SiteType.SITE_ES -> {
                    initDefaultWebLink()
                }
                else -> {
                    initDefaultWebLink()
                }
            }

        } catch (e: NullPointerException) {
            // Only a NullPointerException is caught here, and it is logged without delivering any
            // list to the view.
            Log.e(TAG, String.format("checkType NullPointerException : %s", e.toString()))
        }

    }

    private fun getOLUrl(context: Context, url: String) {
        webView = OL(context)
        loadUrl(webView as ILoadVideo, url)
    }

    private fun getSMCUrl(context: Context, url: String) {
        webView = SMC(context)
        loadUrl(webView as ILoadVideo, url)
    }

    /**
     * HDVid builds its own WebView from the URL; the view receives it and shows loading text while
     * the page loads.
     */
    private fun getHDUrl(context: Context, url: String) {
        val hd = HDVid(context)
        webView = hd.initWebview(url)
        view.addWebView(webView)
        hd.loadingUrl(handler, url)
        view.progressLoadText(context.getString(R.string.progress_content_loading))
    }


    /**
     * Sort key for RV entries, used in descending order so the highest quality comes first.
     */
    fun selector(vo: LinkVO): Int = vo.quality


    private fun getRVUrl(url: String) {
        val rv = RV()
        // The video id is the segment after the first "/e/", e.g. ".../e/abc123" gives "abc123";
        // the first request asks for quality "p".
        val videoId = url.split("/e/")[1]
        rv.getRVData(videoId, "p")
            .subscribe({
                val urls: MutableList<LinkVO> = rv.extractData(it)
                if (urls.isNotEmpty()) {
                    for (vo in urls.sortedByDescending { selector(it) }) {
                        val link = LinkVO()
                        // For example, type mp4 with quality 720 is labelled "앱으로 보기(mp4.720p)".
                        link.type = "앱으로 보기(${vo.type}.${vo.quality}p)"
                        link.url = vo.url
                        types.add(link)
                    }
                    initDefaultWebLink()


                } else {
                    // No links in the first reply, so each quality it lists is queried separately.
                    rvLinksEmpty(rv, it, videoId)
                }

            }, {
                initDefaultWebLink()
                Log.e(TAG, "getRVData().subscribe error \n" + it)
            })
    }

    fun rvLinksEmpty(rv: RV, it: String, videoId: String) {
        // This list is shared by every per-quality request and shrinks as requests fail.
        val qualities = rv.findQualities(it, videoId)
        if (qualities.size > 0) {
            for (quality in qualities) {
                // One request goes out per quality. Replies and failures can arrive in any order,
                // and completeRVQualityUrl detects the last one.
                getRVQualitiesData(rv, videoId, quality, qualities)
            }
        } else {
            initDefaultWebLink()
            Log.e(TAG, "getRVData() subscribe qualities size is 0")
        }
    }

    private fun getRVQualitiesData(
        rv: RV,
        videoId: String,
        quality: String,
        qualities: ArrayList<String>
    ) {
        // Quality "720" is requested as "720p".
        rv.getRVData(videoId, quality + "p")
            .subscribe({
                val vo = rv.extractRVQualityUrl(it, quality)
                types.add(vo)
                completeRVQualityUrl(qualities)
            }, {
                // Dropping the failed quality keeps the size check in completeRVQualityUrl
                // reachable.
                qualities.remove(quality)
                completeRVQualityUrl(qualities)
                Log.e(TAG, "getRVData() subscribe quality error \n" + it)
            })
    }

    /**
     * For example, with qualities [480, 720], a reply for 480 gives sizes 2 and 1 and waits; a
     * failure for 720 shrinks qualities to [480], the sizes match and the list is finished.
     */
    private fun completeRVQualityUrl(qualities: ArrayList<String>) {
        // Each successful reply adds one entry and each failed one drops its quality, so equal
        // sizes mean every quality has answered.
        if (qualities.size == types.size) {
            // With several entries, sort highest quality first and drop entries whose idx is -1; a
            // single entry is kept as is.
            if (qualities.size != 1) {
                val list = types.sortedWith(Comparator<LinkVO> { o1, o2 ->
                    compareValues(
                        selector(o2),
                        selector(o1)
                    )
                })
                types = mutableListOf()
                for (vo in list) {
                    if (vo.idx != -1) types.add(vo)
                }
            }
            initDefaultWebLink()
        }
    }

    private fun getDMUrl(url: String) {
        val dm = DM()
        // The id is the text after the first "/video/"; entries in arrayContents are added as
        // returned, and the default links follow even when none were found.
        dm.getDMData(url.split("/video/")[1])
            .subscribe({
                val vo = dm.extractJson(it)
                if (vo?.arrayContents != null) {
                    for (s in vo.arrayContents) {
                        types.add(s)
                    }
                }
                initDefaultWebLink()
            }, {
                initDefaultWebLink()
                Log.e(TAG, "getDMData().subscribe error \n" + it)
            })
    }


    private fun loadUrl(video: ILoadVideo, url: String) {
        // The WebView is handed to the view before loading starts; results arrive later through
        // handler.
        view.addWebView(webView)
        video.loadingUrl(handler, url)
    }

    /**
     * First match wins, so check order settles overlaps: a URL containing both "estream" and
     * "openload" is SITE_ES. Dailymotion URLs that also contain "dmxleo" fall through, and HDVid
     * is chosen by type rather than URL.
     */
    private fun checkType(url: String, type: String?): SiteType {
        if (url.contains("dailymotion") && !url.contains("dmxleo")) {
            return SiteType.SITE_DM
        } else if (url.contains("estream")) {
            return SiteType.SITE_ES
        } else if (url.contains("streamango")) {
            return SiteType.SITE_SM
        } else if (url.contains("streamcherry")) {
            return SiteType.SITE_SC
        } else if (url.contains("openload")) {
            return SiteType.SITE_OL
        } else if (url.contains("rapidvideo") || url.contains("Rapidvideo")) {
            return SiteType.SITE_RV
        } else if (type == "HDVid") {
            return SiteType.SITE_HD
        }
        return SiteType.SITE_ETC
    }

    override fun addAppButton(it: Message) {
        // Only when the placeholder is the sole entry does it become the app entry with the
        // message's url and the list get delivered; otherwise the WebView is just stopped and
        // detached.
        if (types.size <= 1) {
            types[0].type = "앱으로 보기" // 임시로 추가한 기본 보기를 앱으로 보기로 변경
            types[0].url = it.data.getString("url")
            initDefaultWebLink()
        }
        stopLoadingWebView()
        view.removeWebView()
    }

    private fun stopLoadingWebView() {
        webView.stopLoading()
        // Replaces the current page with a blank one after stopping.
        webView.loadUrl("about:blank")

    }

    override fun successGetUrl(it: Message, state: StreamState) {
        // Stops the first page, then continues to a second lookup chosen by state.
        stopLoadingWebView()
        view.progressFinishText(context.getString(R.string.progress_finish_loading))
        getDownloadUrl(state, it.data.getString("url").toString())
    }

    private fun getDownloadUrl(state: StreamState, url: String) {
        when {
            // The casts require webView to be a GD or Hivid when these states arrive; any other
            // state does nothing.
            state === StreamState.HD_GET_URL -> {
                (webView as GD).loadingDownloadUrl(handler, url)
            }
            state === StreamState.HIVID_GET_URL -> {
                (webView as Hivid).extractFileId(url)
            }
        }
    }

    override fun errorHDVid() {
        stopLoadingWebView()
        // Reports the failure without delivering a list to the view.
        view.failedHDVid(context.getString(R.string.failed_load_hdvid))
    }

    override fun getVideoFail() {
        // If entries besides the placeholder exist, this failure is ignored; otherwise the
        // placeholder is removed and the default links are delivered.
        if (types.size > 1) return
        types.removeAt(0) // 임시로 추가해놓은 앱으로 보기 제거
        initDefaultWebLink()
        stopLoadingWebView()
    }

}
