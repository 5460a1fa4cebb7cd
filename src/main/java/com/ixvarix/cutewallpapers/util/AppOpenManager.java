/*
 * Loads an app-open ad and shows it when the whole app comes to the foreground. The process
 * lifecycle's ON_START event calls onStart, which shows the cached ad if one is loaded, under four
 * hours old and not already showing. Otherwise onStart starts a load instead. Activity lifecycle
 * callbacks track the foreground activity, which hosts the ad when shown. Dismissing the ad clears
 * it and loads the next one.
 */
package com.ixvarix.cutewallpapers.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ixvarix.cutewallpapers.app.AppController;
import com.ixvarix.vaporwavewallpapers.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver,
        Application.ActivityLifecycleCallbacks {

    /**
     * The flag is static and shared by every instance; it blocks a second show while an ad is on
     * screen.
     */
    private static boolean isShowing = false;
    private Activity currentActivity;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private AppOpenAd appOpenAd = null;
    private final AppController appController;
    /**
     * Wall-clock time in milliseconds of the last successful load; it is 0 until the first load.
     */
    private long loadTime = 0;
    private String adUnitId;

    /**
     * The constructor registers both kinds of callbacks, so creating an instance is enough to make
     * it active.
     */
    public AppOpenManager(AppController appController) {
        this.appController = appController;
        this.adUnitId = appController.getString(R.string.app_open_ad_unit_id);
        this.appController.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Compares the elapsed milliseconds with numHours times 3,600,000. For 4 hours the cutoff is
     * 14,400,000 ms, so an ad loaded 14,400,001 ms ago counts as stale.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void loadAd() {
        // A fresh cached ad makes this a no-op, while a stale one is replaced.
        if (isAdAvailable())
            return;

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        AppOpenManager.this.appOpenAd = appOpenAd;
                        AppOpenManager.this.loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // do nothing
                    }
                };

        AdRequest request = buildAdRequest();

        AppOpenAd.load(appController, adUnitId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        return (appOpenAd != null) && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void showAdIfAvailable() {
        // If no ad is cached, the ad is over four hours old, or one is already showing, the else
        // branch loads instead. The first start after launch therefore usually only loads.
        if (!isShowing && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            isShowing = false;

                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // do nothing
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowing = true;
                        }
                    };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // currentActivity is whichever activity was last started or resumed.
            appOpenAd.show(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying any activity clears the reference until the next start or resume sets it
        // again.
        currentActivity = null;
    }
}
