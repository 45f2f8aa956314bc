/*
 * Loads one content's video, with its links, through the video service and keeps it. It then
 * answers the detail screen's rows from that video: a row for each entry of links, a sub-header
 * image and a sub-footer description. Each successful load replaces the video whole and tells the
 * view, which reads the rows back through these methods.
 */
package com.bririlor.v2.ui.content.detail

import android.widget.ImageView
import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.enum_.SiteType
import com.bririlor.v2.data.model.VideoVO
import com.bririlor.v2.data.service.video.IVideoServiceImpl
import com.bririlor.v2.ui.CommonPresenter
import io.reactivex.disposables.Disposable

/**
 * A content's poster, its links and its description.
 */
class DetailPresenter : CommonPresenter<DetailContract.View>(), DetailContract.Presenter {

    /**
     * Replaced whole on each successful load; until then, rows read from this default.
     */
    private var video = VideoVO()

    override fun getData(category: Category, idx: Int, name: String) {
        var disposable: Disposable? = null
        // Declared first so the success lambda can read it; it holds the subscription once
        // subscribe has returned.
        disposable = IVideoServiceImpl().getVideoList(category, idx, name).subscribe({
            video = it
            getView()?.notifyData(disposable)
        }, GetDataErrorLogger)
    }

    fun listSize() = video.links.size

    fun rowAtPosition(position: Int, row: DetailRowView) {
        // Indexes directly, so position must be below listSize.
        val link = video.links[position]
        // siteType looks the type up by value: "OpenLoad" gives SITE_OL, and any unlisted name
        // gives SITE_ETC.
        row.setLinkType(link.type, siteType(link.type))
    }

    /** The site a link plays from, by its video_type. */
    fun siteType(type: String) = SITE_NAMES.entries.firstOrNull { it.value == type }?.key ?: SiteType.SITE_ETC

    /** The poster, or the thumbnail where the content has none. */
    fun setSubHeader(row: DetailSubHeaderRowView) {
        val content = video.content ?: return
        // An empty poster string falls back to the thumbnail.
        row.setContentImage(if (content.poster.isEmpty()) content.thumbnail else content.poster)
    }

    fun setSubFooter(row: DetailSubFooterRowView) {
        row.setContentDescription(video.content?.desc)
    }

    fun setImageThumbnail(url: String?, imageView: ImageView) {
        getView()?.loadThumbnail(url, imageView)
    }

    fun goSelectLink(position: Int) {
        // A position past the end reaches the view as null.
        getView()?.onItemClick(video.links.getOrNull(position))
    }

    /**
     * SelectPresenter.convertTypeString reads this map the other way, from SiteType to name.
     */
    companion object {
        /** Each site's video_type, the name the server and the library give it. */
        val SITE_NAMES = mapOf(
            SiteType.SITE_DM to "DailyMotion",
            SiteType.SITE_ES to "Estream",
            SiteType.SITE_OL to "OpenLoad",
            SiteType.SITE_SM to "Streamango",
            SiteType.SITE_RV to "Rapidvideo",
            SiteType.SITE_HD to "HDVid"
        )
    }
}
