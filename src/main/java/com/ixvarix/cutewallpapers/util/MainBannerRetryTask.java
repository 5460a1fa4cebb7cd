/*
 * Runnable posted by BannerAdListener that reloads the main-screen banner with the same request
 * that failed.
 */
package com.ixvarix.cutewallpapers.util;

class MainBannerRetryTask implements Runnable {
    final BannerAdListener bannerAdListener;

    MainBannerRetryTask(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    public final void run() {
        this.bannerAdListener.adView.loadAd(this.bannerAdListener.request);
    }
}
