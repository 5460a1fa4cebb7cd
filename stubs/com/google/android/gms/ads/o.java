/*
 * Stand-in for the Google mobile ads SDK (not served here): its entry point. A plain stand-in for
 * an ad service; it serves placeholder ads and talks to no server.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.e0.b;
import com.google.android.gms.ads.e0.c_2;

public class o {
    /** The stand-in's one switch: while it is set, every ad load fails with an {@link m}. */
    public static boolean noFill = false;

    /** A load's callback: failed, or loaded with the ad. */
    public abstract static class Load<T> {
        public abstract void a(m error);

        public abstract void b(T ad);
    }

    /** Finishes a load later on the main thread: with the ad, or failed while noFill is set. */
    public static <T> void finishLoad(final Load<T> callback, final T ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    callback.a(new m());
                } else {
                    callback.b(ad);
                }
            }
        });
    }

    /** Initialises the SDK; the listener hears of it later, on the main thread. */
    public static void a(Context context, final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new b());
            }
        });
    }
}
