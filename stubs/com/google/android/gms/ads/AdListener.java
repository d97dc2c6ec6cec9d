// Stand-in for AdMob's AdListener (not served here): the ad event the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}
}
