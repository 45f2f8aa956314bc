/*
 * Hosts the app's single navigation drawer and the content area whose screen it swaps. onCreate
 * first forwards a launch that carries a piece of content straight to ContentActivity, then wires
 * the drawer, shows the main screen on first creation, and loads the banner ad. Each drawer item
 * either replaces the content fragment through a shared pattern (new fragment, title argument via
 * setFragmentTitle, replace, then attach a fresh presenter) or starts another app or a share
 * chooser. Back presses walk a fixed order (drawer, fragment back stack, exit dialog, process
 * exit), and the isExit flag set by the dialog is what unlocks the last step.
 */
package com.bririlor.v2

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.bririlor.v2.data.enum_.Category
import com.bririlor.v2.data.model.ContentVO
import com.bririlor.v2.data.service.ad.AdHelper
import com.bririlor.v2.ui.content.ContentActivity
import com.bririlor.v2.ui.contents.ContentsFragment
import com.bririlor.v2.ui.contents.ContentsPresenter
import com.bririlor.v2.ui.main.MainFragment
import com.bririlor.v2.ui.main.MainPresenter
import com.bririlor.v2.ui.noti.NotiFragment
import com.bririlor.v2.ui.noti.NotiPresenter
import com.bririlor.v2.util.addContentFragment
import com.bririlor.v2.util.replaceContentFragment
import com.google.android.gms.ads.MobileAds
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.app_bar_main.*
import kotlinx.android.synthetic.main.app_bar_main.view.*
import kotlinx.android.synthetic.main.content_main.*
import kotlinx.android.synthetic.main.content_main.view.*
import kotlinx.android.synthetic.main.dialog_exit.view.*

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    // Stays false until the exit dialog's exit button sets it, and is never reset; once true, the
    // next back press that reaches the end of onBackPressed's chain ends the process.
    private var isExit = false

    @SuppressLint("SetTextI18n", "ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)

        // 다이렉트 링크 있는 경우 해당 콘텐츠로 이동 (only on the first creation, not when recreated)
        if (savedInstanceState == null && intent.extras != null) {
            try {
                val type = intent.getStringExtra("Type")
                val contentVO = intent.getSerializableExtra("Content") as ContentVO

                // This local intent shadows the activity's own launch intent for the rest of the
                // block; only the new one is started.
                val intent = Intent(this, ContentActivity::class.java)
                intent.putExtra("Category", Category.MAIN)
                intent.putExtra("Content", contentVO)
                intent.putExtra("ContentType", extractCategory(type))

                startActivity(intent)
            } catch (e: Exception) {
                Log.w("MainActivity", e.toString())
            }
        }

        FirebaseMessaging.getInstance().subscribeToTopic("notice")

        // Both drawer callbacks hide the soft keyboard from whichever view has focus, so text
        // input left open in a fragment does not cover the drawer or linger after it closes; with
        // nothing focused they do nothing.
        val toggle = object : ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            override fun onDrawerOpened(drawerView: View) {
                val imm = this@MainActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                this@MainActivity.currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
                super.onDrawerOpened(drawerView)
            }

            override fun onDrawerClosed(view: View) {
                val imm = this@MainActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                this@MainActivity.currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
                super.onDrawerClosed(view)
            }
        }

        drawerLayout.addDrawerListener(toggle)
        // syncState must follow addDrawerListener so the toolbar icon matches the drawer's current
        // open or closed state.
        toggle.syncState()

        navView.setNavigationItemSelectedListener(this)

        // The first screen is added rather than replaced, since the container is still empty. A
        // recreated activity keeps the screens its fragment manager restores.
        if (savedInstanceState == null) {
            val mainFragment = MainFragment()
            setFragmentTitle(mainFragment, R.string.app_name)
            addContentFragment(appBarMain.contentMain.frameLayout.id, mainFragment)
            val contentPresenter = MainPresenter()
            contentPresenter.attachView(mainFragment)
        }

        // adMob Init
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID")
        AdHelper().initAdView(adView)
    }

    // Compares the incoming type string with the string forms of DRAMA_KR_ING and ENTERTAINMENT;
    // any other value, including an unknown one, falls back to MAIN rather than failing.
    private fun extractCategory(type: String) = when (type) {
        Category.DRAMA_KR_ING.toString() -> { Category.DRAMA_KR_ING }
        Category.ENTERTAINMENT.toString() -> { Category.ENTERTAINMENT }
        else -> { Category.MAIN }
    }

    override fun onBackPressed() {
        // Each press does exactly one thing, in this priority: close an open drawer, pop one
        // fragment back stack entry, show the exit dialog, or, only after the dialog confirmed
        // exit, end the app.
        when {
            drawerLayout.isDrawerOpen(GravityCompat.START) -> { drawerLayout.closeDrawer(GravityCompat.START) }
            supportFragmentManager.backStackEntryCount > 0 -> { supportFragmentManager.popBackStack() }
            !isExit -> { showExitPopup() }
            else -> {
                // Finishes every activity in this task before the process itself is stopped.
                ActivityCompat.finishAffinity(this)
                System.runFinalization()
                System.exit(0)
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun showExitPopup() {
        val alertDialog = AlertDialog.Builder(this).create()
        // Inflated with no parent because the dialog supplies its own container once setView is
        // called.
        val alertView = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null)
        val dialogAdView = alertView.adExitView
        val cancelBtn = alertView.btnCancel
        val exitBtn = alertView.btnExit

        alertDialog.setView(alertView)

        // Ads
        AdHelper().initAdView(dialogAdView)

        alertDialog.setTitle("더봄 종료하기")
        cancelBtn.setOnClickListener {
            alertDialog.dismiss()
        }

        // Sets the flag before calling onBackPressed so that call reaches the exit branch; if the
        // drawer were open or the back stack non-empty it would handle those first instead.
        exitBtn.setOnClickListener {
            alertDialog.dismiss()
            isExit = true
            onBackPressed()
        }

        alertDialog.show()
    }

    // Every item, handled or not, closes the drawer afterwards and returns true so the tapped item
    // is shown as selected.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {
            // 메인 Home
            R.id.nav_main -> {
                goMain()
            }
            // 영화앱 바로가기
            R.id.nav_movie_app -> {
                val appPackageName = "com.bririlor.v1.movie"
                // Null when that package is not installed, in which case a web page opens in a
                // browser instead.
                val intent = packageManager.getLaunchIntentForPackage(appPackageName)
                if (intent != null) {
                    startActivity(intent)
                } else {
                    startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://vod.example/vod/movie_index.php")))
                }
            }
            // 한국 드라마 탭
            R.id.nav_drama_ing -> {
                changeContentsFragment(R.string.menu_drama_kr_ing)
            }
            R.id.nav_drama_end -> {
                changeContentsFragment(R.string.menu_drama_kr_end)
            }
            R.id.nav_drama_etc -> {
                changeContentsFragment(R.string.menu_drama_etc)
            }
            // 예능 탭
            R.id.nav_entertainment-> {
                changeContentsFragment(R.string.menu_entertainment)
            }
            // 뉴스 탭
            R.id.nav_news -> {
                changeContentsFragment(R.string.menu_news)
            }
            // 업데이트 공지, 공유하기
            R.id.nav_notification -> {
                changeNotiFragment(R.string.main_notification)
            }
            R.id.nav_share -> {
                // The chooser lets the user pick the target app each time rather than reusing a
                // default.
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TEXT, "더봄 Download\n드라마, 영화, 예능, 미드, 시사뉴스 보러가기\nhttp://vod.example/vod/Toss.php?type=a")
                startActivity(Intent.createChooser(sendIntent, "친구에게 공유하기"))
            }
        }

        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * 메인 페이지 이동
     */
    private fun goMain() {
        // Uses replace rather than add, since the container already holds a screen by now.
        val mainFragment = MainFragment()
        setFragmentTitle(mainFragment, R.string.app_name)
        replaceContentFragment(appBarMain.contentMain.frameLayout.id, mainFragment)
        val contentPresenter = MainPresenter()
        contentPresenter.attachView(mainFragment)
    }

    /**
     * 해당 메뉴 콘텐츠 리스트 Fragment로 전환
     */
    fun changeContentsFragment(titleResId: Int) {
        val contentsFragment = ContentsFragment()
        setFragmentTitle(contentsFragment, titleResId)
        replaceContentFragment(appBarMain.contentMain.frameLayout.id, contentsFragment)
        val contentPresenter = ContentsPresenter()
        contentPresenter.attachView(contentsFragment)
    }

    /**
     * Notification page
     */
    fun changeNotiFragment(titleResId: Int) {
        val notiFragment = NotiFragment()
        setFragmentTitle(notiFragment, titleResId)
        replaceContentFragment(appBarMain.contentMain.frameLayout.id, notiFragment)
        val presenter = NotiPresenter()
        presenter.attachView(notiFragment)
    }

    // Overwrites any arguments the fragment had; it must run before the fragment is attached, and
    // because arguments are saved with the fragment, the title survives recreation.
    private fun setFragmentTitle(fragment: Fragment, titleResId: Int) {
        val bundle = Bundle()
        bundle.putInt("titleResId", titleResId)
        fragment.arguments = bundle
    }

}
