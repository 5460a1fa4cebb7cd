/*
 * Stand-in for the Google mobile ads SDK (not served here): loads native ads. A load finishes later
 * on the main thread with a placeholder ad, or, while MobileAds.noFill is set, fails unheard, as no
 * ad listener is set.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener listener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener listener;

        /**
         * Both arguments are ignored here; the SDK uses the ad unit ID to request ads.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }

    public void loadAd(AdRequest request) {
        MobileAds.finishLoad(new AdLoadCallback<NativeAd>() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
            }

            @Override
            public void onAdLoaded(NativeAd ad) {
                listener.onNativeAdLoaded(ad);
            }
        }, new NativeAd());
    }
}
