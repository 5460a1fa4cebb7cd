/*
 * Stand-in for the Google mobile ads SDK (not served here): its entry point. A plain stand-in for
 * an ad service; it serves placeholder ads and talks to no server.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** The stand-in's one switch: while it is set, every ad load fails with a {@link LoadAdError}. */
    public static boolean noFill = false;

    /** Finishes a load later on the main thread: with the ad, or failed while noFill is set. */
    public static <T> void finishLoad(final AdLoadCallback<T> callback, final T ad) {
        // finishLoad exists only in this stub; the SDK's MobileAds has no such method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    callback.onAdFailedToLoad(new LoadAdError());
                } else {
                    callback.onAdLoaded(ad);
                }
            }
        });
    }

    /** Initialises the SDK; the listener hears of it later, on the main thread. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}
