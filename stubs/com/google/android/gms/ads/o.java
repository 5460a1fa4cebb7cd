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
