/*
 * Reads the link and its content from the arguments and hands the link to the library's
 * ParsingData. ParsingData reports progress text, may add and remove a web view, and returns the
 * viewing choices through resultTypes. The presenter keeps those choices and calls notifyData,
 * which builds a SelectAdapter over the presenter. A chosen entry comes back as onItemClick, which
 * plays it in PlayerActivity, opens it in the browser or asks for a fix request.
 */
package com.bririlor.v2.ui.content.select

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.bririlor.v2.R
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.ui.BasePresenterFragment
import com.bririlor.v2.ui.player.PlayerActivity
import com.v1.videoparsing.dto.SelectLinkType
import com.v1.videoparsing.model.LinkVO
import com.v1.videoparsing.parsing.IResultParsing
import com.v1.videoparsing.parsing.ParsingData

/**
 * The viewing choices of one link, found by the library's ParsingData: play in the app, open in
 * the browser, or ask for the link to be fixed.
 */
class SelectFragment : BasePresenterFragment<SelectContract.View, SelectContract.Presenter>(),
    SelectContract.View, IResultParsing {

    /**
     * Empty until onViewCreated reads the arguments; without arguments, ParsingData is given this
     * empty link.
     */
    private var video = LinkVO()
    private var content = ContentVO()

    override fun onCreatePresenter(): SelectContract.Presenter = SelectPresenter()

    override fun getLayout() = R.layout.fragment_select

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // A missing extra throws here, since null cannot be cast to the non-null LinkVO.
            video = it.getSerializable("Video") as LinkVO
            content = it.getSerializable("Content") as ContentVO
        }
        view.findViewById<RecyclerView>(R.id.selectRecycler).layoutManager = LinearLayoutManager(context)
        // Parsing starts with this fragment as the callback; context!! throws if the fragment is
        // not attached.
        ParsingData(context!!, this, video)
    }

    override fun resultTypes(results: MutableList<LinkVO>) {
        presenter?.initTypes(results)
    }

    override fun notifyData() {
        // The view may be gone by the time a result arrives, and then nothing is built.
        val recycler = view?.findViewById<RecyclerView>(R.id.selectRecycler) ?: return
        // A new adapter is built on each call and reads the presenter's current choices.
        recycler.adapter = SelectAdapter(presenter as SelectPresenter)
    }

    override fun progressLoadText(text: String) = showText(text)

    override fun progressFinishText(text: String) = showText(text)

    override fun failedHDVid(text: String) = showText(text)

    private fun showText(text: String) {
        view?.findViewById<TextView>(R.id.selectProgressText)?.text = text
    }

    /**
     * this.view is needed because the parameter named view shadows the fragment's own view.
     */
    override fun addWebView(view: WebView) {
        this.view?.findViewById<FrameLayout>(R.id.selectWebContainer)?.addView(view)
    }

    override fun removeWebView() {
        view?.findViewById<FrameLayout>(R.id.selectWebContainer)?.removeAllViews()
    }

    override fun onItemClick(video: LinkVO) {
        // Any linkType other than these three does nothing.
        when (video.linkType) {
            // Here video is the chosen entry, which shadows the field; goPlayer then reads the
            // field's idx and type.
            SelectLinkType.LINK_APP -> goPlayer(video.url)
            SelectLinkType.LINK_WEB -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(video.url)))
            SelectLinkType.LINK_REQUEST -> showRequestDialog()
        }
    }

    /** Plays the URL for the link being viewed; ContentActivity hears if it fails (request 1). */
    override fun goPlayer(movieUrl: String?) {
        // Keeps only idx and type from the link being viewed, with the chosen URL; a null URL
        // becomes an empty string.
        val played = LinkVO().apply {
            idx = video.idx
            type = video.type
            url = movieUrl ?: ""
        }
        // Started from the activity, so the activity's onActivityResult gets request code 1, not
        // this fragment's.
        activity?.startActivityForResult(Intent(context, PlayerActivity::class.java)
            .putExtra("Video", played)
            .putExtra("Content", content), 1)
    }

    private fun showRequestDialog() {
        // The dialog's input field; its text is read only when the positive button is pressed.
        val reason = EditText(context)
        AlertDialog.Builder(context)
            .setTitle("영상 오류 수정 요청하기")
            .setMessage("오류 내용을 입력해 주세요.")
            .setView(reason)
            .setPositiveButton("요청") { _, _ -> presenter?.callRequestEditLink(video.idx, reason.text.toString(), category) }
            .setNegativeButton("취소", DismissDialogListener)
            .show()
    }

    override fun successRequestEditLink() {
        Toast.makeText(context, "수정 요청이 접수되었습니다.", Toast.LENGTH_SHORT).show()
    }

    override fun failRequestEditLink() {
        Toast.makeText(context, "수정 요청을 보내지 못했습니다.", Toast.LENGTH_SHORT).show()
    }
}
