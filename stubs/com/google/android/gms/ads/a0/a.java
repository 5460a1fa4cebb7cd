/*
 * Stand-in for the Google mobile ads SDK (not served here): an app-open ad. It loads and shows as
 * the interstitial stand-in does.
 */
package com.google.android.gms.ads.a0;

import android.content.Context;

import com.google.android.gms.ads.g_2;
import com.google.android.gms.ads.o;

public class a extends com.google.android.gms.ads.f0.a {

    /** An app-open ad's load callback. */
    public abstract static class a_2 extends o.Load<a> {
    }

    public static void load(Context context, String adUnitId, g_2 request, int orientation,
                            a_2 loadCallback) {
        o.finishLoad(loadCallback, new a());
    }
}
