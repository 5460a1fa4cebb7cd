/*
 * Keeps the app's banner and interstitial ad state in static fields shared by every caller. Two
 * banners are tracked, one for the main screen and one for the full-screen screen, selected by the
 * isMain flag. A banner stays hidden until its listener reports success. On failure, a retry is
 * scheduled through a handler and runnable stored as statics on the matching activity. A single
 * interstitial is loaded on demand and kept until shown, then reloaded after it is dismissed or
 * fails to show.
 */
package com.ixvarix.cutewallpapers.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixvarix.cutewallpapers.FullScreenViewActivity;
import com.ixvarix.cutewallpapers.MainActivity;
import com.ixvarix.vaporwavewallpapers.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdManager
{
    /**
     * Holds the last banner loaded for each screen so that later pause and retry calls can reach
     * it.
     */
    private static AdView bannerAdMain;
    private static AdView bannerAdFullScreen;
    private static InterstitialAd interstitialAd;

    /**
     * Does nothing if no banner was ever loaded for that screen.
     */
    public static void pauseBannerAd(boolean isMain)
    {
        if (isMain)
        {
            if (bannerAdMain == null)
                return;
            else
                bannerAdMain.pause();
        }
        else
        {
            if (bannerAdFullScreen == null)
                return;
            else
                bannerAdFullScreen.pause();
        }
    }

    public static void loadBannerAd(Activity activity, boolean isMain)
    {
        // Both screens' layouts must contain a view with id adView.
        AdView adView = activity.findViewById(R.id.adView);
        Bundle extras = new Bundle();
        extras.putString("npa", "0");
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        final AdRequest adRequest = adRequestBuilder.build();
        adView.loadAd(adRequest);
        // The banner stays hidden until BannerAdListener.onAdLoaded shows it, so a failed request
        // never appears on screen.
        adView.setVisibility(View.GONE);
        // The listener keeps the request so a retry can send it again unchanged.
        adView.setAdListener(new BannerAdListener(adView, isMain, adRequest));

        if (isMain)
            bannerAdMain = adView;
        else
            bannerAdFullScreen = adView;
    }

    private static void ensureInterstitialLoaded(Activity activity)
    {
        loadInterstitial(activity);
    }

    public static void preloadInterstitialAd(Activity activity)
    {
        ensureInterstitialLoaded(activity);
    }

    /**
     * When no ad is held, this starts a load but still returns false, since the ad arrives later
     * in a callback; a later call can then return true.
     */
    public static boolean isInterstitialReady(Activity activity)
    {
        if (interstitialAd == null)
            loadInterstitial(activity);

        return (interstitialAd != null);
    }

    private static void loadInterstitial(final Activity activity)
    {
        String adUnitId = activity.getResources().getString(R.string.generalNumber);
        Bundle extras = new Bundle();
        extras.putString("npa", "0");
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        InterstitialAd.load(activity, adUnitId, adRequestBuilder.build(),
                new InterstitialAdLoadCallback()
                {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        // No retry is queued here; the next isInterstitialReady or
                        // showInterstitialAd call starts another load.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad)
                    {
                        interstitialAd = ad;
                        // Callbacks attach to the ad just stored, so this call must come after the
                        // assignment.
                        setInterstitialCallbacks(activity);
                    }
                });
    }

    private static void setInterstitialCallbacks(final Activity activity)
    {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
        {
            public void onAdDismissedFullScreenContent()
            {
                loadInterstitial(activity);
            }

            public void onAdFailedToShowFullScreenContent(AdError adError)
            {
                loadInterstitial(activity);
            }

            public void onAdShowedFullScreenContent()
            {
                // Dropping the reference once the ad shows keeps it from being shown twice; the
                // next load waits for dismissal or a show failure.
                interstitialAd = null;
            }
        });
    }

    public static void showInterstitialAd(Activity activity)
    {
        // With no ad ready, nothing is shown and a load starts for a later call.
        if (interstitialAd != null)
            interstitialAd.show(activity);
        else
            loadInterstitial(activity);
    }

    /**
     * Reposts the stored retry 5000 ms later, but only while the banner is still hidden, that is,
     * not yet loaded. A visible banner, or a missing handler or runnable, schedules nothing.
     */
    public static void scheduleBannerRetry(boolean isMain)
    {
        if (isMain)
        {
            if (bannerAdMain == null)
                return;

            if (bannerAdMain.getVisibility() == View.GONE)
            {
                if (MainActivity.handler != null && MainActivity.pendingRunnable != null)
                    MainActivity.handler.postDelayed(MainActivity.pendingRunnable, 5000);
            }
        }
        else
        {
            if (bannerAdFullScreen == null)
                return;

            if (bannerAdFullScreen.getVisibility() == View.GONE)
            {
                if (FullScreenViewActivity.handler != null
                        && FullScreenViewActivity.pendingRunnable != null)
                    FullScreenViewActivity.handler
                            .postDelayed(FullScreenViewActivity.pendingRunnable, 5000);
            }
        }
    }

    /**
     * Removes any pending retry for that screen and returns quietly if none was ever set up.
     */
    public static void cancelBannerRetry(boolean isMain)
    {
        if (isMain)
        {
            if (MainActivity.handler == null || MainActivity.pendingRunnable == null)
                return;

            MainActivity.handler.removeCallbacks(MainActivity.pendingRunnable);
        }
        else
        {
            if (FullScreenViewActivity.handler == null
                    || FullScreenViewActivity.pendingRunnable == null)
                return;

            FullScreenViewActivity.handler.removeCallbacks(FullScreenViewActivity.pendingRunnable);
        }
    }
}
