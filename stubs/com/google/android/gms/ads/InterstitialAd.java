// Stand-in for AdMob's InterstitialAd (not served here; no ad network): loadAd never gets
// an ad, so isLoaded() stays false, show() has nothing to show and the listener is not called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        // No ad is ever shown, so the listener is never called.
    }

    public void loadAd(AdRequest request) {
        // No ad network: the request gets no ad.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.w("InterstitialAd", "The interstitial has not loaded; nothing to show for " + adUnitId);
    }
}
