/* Plain stand-in for Google Mobile Ads (an ad service, not rebuilt here): lets the app's ad calls run and shows no ads. */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
