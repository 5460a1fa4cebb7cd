/*
 * Stand-in for the Google mobile ads SDK (not served here): an app-open ad. It loads and shows as
 * the interstitial stand-in does.
 */
package com.google.android.gms.ads.a0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.g_2;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.o;

public class a extends com.google.android.gms.ads.f0.a {

    /** An app-open ad's load callback. */
    public abstract static class a_2 {
        /** The load failed. */
        public abstract void a(m error);

        /** The ad loaded. */
        public abstract void b(a ad);
    }

    public static void load(Context context, String adUnitId, g_2 request, int orientation,
                            final a_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (o.noFill) {
                    loadCallback.a(new m());
                } else {
                    loadCallback.b(new a());
                }
            }
        });
    }
}
