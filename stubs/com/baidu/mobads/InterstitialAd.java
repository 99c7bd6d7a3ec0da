/*
 * Stand-in for Baidu mobile ads' interstitial: an ad service, not rebuilt here.
 * There is no fill: loadAd reports a failure and isAdReady stays false, unless a test's own call
 * to setFill(true) makes the next load ready. showAd presents the ad and dismisses it through the
 * listener; a shown ad is used up.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
    private static boolean fill = false;

    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean ready = false;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public static void setFill(boolean hasFill) {
        fill = hasFill;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = fill;
        if (ready) {
            listener.onAdReady();
        } else {
            listener.onAdFailed("no fill");
        }
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        if (ready) {
            ready = false;
            listener.onAdPresent();
            listener.onAdDismissed();
        }
    }
}
