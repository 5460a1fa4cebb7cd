/* Stand-in for the Google mobile ads SDK (not served here): a banner's listener. */
package com.google.android.gms.ads;

public abstract class d_2 {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(m error) {
    }
}
