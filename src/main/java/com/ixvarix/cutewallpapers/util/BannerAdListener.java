/*
 * Handles a banner's load result. Success shows the banner, and failure hides it and posts a retry
 * of the same request after 5000 ms on the main looper. The handler and runnable go into static
 * fields of the main or full-screen activity, chosen by isMain, so AdManager can later cancel or
 * repost them.
 */
package com.ixvarix.cutewallpapers.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ixvarix.cutewallpapers.FullScreenViewActivity;
import com.ixvarix.cutewallpapers.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

final class BannerAdListener extends AdListener
{
    final AdView adView;
    final boolean isMain;
    final AdRequest request;

    BannerAdListener(AdView adView, boolean isMain, AdRequest request)
    {
        super();
        this.adView = adView;
        this.isMain = isMain;
        this.request = request;
    }

    public void onAdFailedToLoad(LoadAdError adError)
    {
        super.onAdFailedToLoad(adError);
        this.adView.setVisibility(View.GONE);

        if (isMain)
        {
            // Each failure replaces the stored handler and runnable, so AdManager only reaches the
            // latest retry.
            MainActivity.handler = new Handler(Looper.getMainLooper());
            MainActivity.pendingRunnable = new MainBannerRetryTask(this);
            MainActivity.handler.postDelayed(MainActivity.pendingRunnable, 5000);
        }
        else
        {
            FullScreenViewActivity.handler = new Handler(Looper.getMainLooper());
            FullScreenViewActivity.pendingRunnable = new FullScreenBannerRetryTask(this);
            FullScreenViewActivity.handler.postDelayed(FullScreenViewActivity.pendingRunnable,
                    5000);
        }
    }

    public void onAdLoaded()
    {
        super.onAdLoaded();
        this.adView.setVisibility(View.VISIBLE);
    }
}
