/*
 * Stand-in for the Google mobile ads SDK (not served here): an app-open ad. It loads and shows as
 * the interstitial stand-in does.
 */
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AppOpenAd extends InterstitialAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    /** An app-open ad's load callback. */
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    /**
     * Ignores the unit ID, request and orientation, which the SDK uses.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback loadCallback) {
        MobileAds.finishLoad(loadCallback, new AppOpenAd());
    }
}
