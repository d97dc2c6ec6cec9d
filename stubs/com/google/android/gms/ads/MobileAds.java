// Stand-in for AdMob's MobileAds (not served here; no ad network): nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, String applicationCode) {
        // No ad service to connect to.
    }
}
