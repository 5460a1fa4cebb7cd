/*
 * Runnable posted by BannerAdListener that reloads the full-screen banner with the same request
 * that failed.
 */
package com.ixvarix.cutewallpapers.util;

class FullScreenBannerRetryTask implements Runnable {
    final BannerAdListener bannerAdListener;

    FullScreenBannerRetryTask(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    public final void run() {
        this.bannerAdListener.adView.loadAd(this.bannerAdListener.request);
    }
}
