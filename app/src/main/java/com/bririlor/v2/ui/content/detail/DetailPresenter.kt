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

    private var video = VideoVO()

    override fun getData(category: Category, idx: Int, name: String) {
        var disposable: Disposable? = null
        disposable = IVideoServiceImpl().getVideoList(category, idx, name).subscribe({
            video = it
            getView()?.notifyData(disposable)
        }, GetDataErrorLogger)
    }

    fun listSize() = video.links.size

    fun rowAtPosition(position: Int, row: DetailRowView) {
        val link = video.links[position]
        row.setLinkType(link.type, siteType(link.type))
    }

    /** The site a link plays from, by its video_type. */
    fun siteType(type: String) = when (type) {
        "DailyMotion" -> SiteType.SITE_DM
        "Estream" -> SiteType.SITE_ES
        "OpenLoad" -> SiteType.SITE_OL
        "Streamango" -> SiteType.SITE_SM
        "Rapidvideo" -> SiteType.SITE_RV
        "HDVid" -> SiteType.SITE_HD
        else -> SiteType.SITE_ETC
    }

    /** The poster, or the thumbnail where the content has none. */
    fun setSubHeader(row: DetailSubHeaderRowView) {
        val content = video.content ?: return
        row.setContentImage(if (content.poster.isEmpty()) content.thumbnail else content.poster)
    }

    fun setSubFooter(row: DetailSubFooterRowView) {
        row.setContentDescription(video.content?.desc)
    }

    fun setImageThumbnail(url: String?, imageView: ImageView) {
        getView()?.loadThumbnail(url, imageView)
    }

    fun goSelectLink(position: Int) {
        getView()?.onItemClick(video.links.getOrNull(position))
    }
}
