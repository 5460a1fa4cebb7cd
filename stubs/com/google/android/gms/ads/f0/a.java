/*
 * Stand-in for the Google mobile ads SDK (not served here): a full-screen (interstitial) ad. A load
 * finishes later on the main thread, with a placeholder ad or, while o.noFill is set, an m.
 * show() displays nothing: it reports the ad shown, then dismissed.
 */
package com.google.android.gms.ads.f0;

import android.app.Activity;

import com.google.android.gms.ads.g_2;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.o;

public class a {
    private l callback;

    public static void load(Activity activity, String adUnitId, g_2 request, b loadCallback) {
        o.finishLoad(loadCallback, new a());
    }

    public void setFullScreenContentCallback(l callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.d();
            callback.a();
        }
    }
}
