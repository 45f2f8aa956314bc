/*
 * Starts loading a default ad request into the given banner view.
 */
package com.bririlor.v2.data.service.ad

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class AdHelper {
    fun initAdView(adView: AdView) {
        adView.loadAd(AdRequest.Builder().build())
    }
}
