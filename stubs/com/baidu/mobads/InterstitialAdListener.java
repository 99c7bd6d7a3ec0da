/*
 * Stand-in for Baidu mobile ads' interstitial listener: an ad service, not rebuilt here.
 */
package com.baidu.mobads;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdFailed(String reason);

    void onAdClick(InterstitialAd ad);

    void onAdPresent();

    void onAdDismissed();
}
