/* Stand-in for the Google mobile ads SDK (not served here): an interstitial's load callback. */
package com.google.android.gms.ads.f0;

import com.google.android.gms.ads.m;

public abstract class b {
    /** The load failed. */
    public abstract void a(m error);

    /** The ad loaded. */
    public abstract void b(a ad);
}
