/* Stand-in for the Google mobile ads SDK (not served here): a full-screen ad's callback. */
package com.google.android.gms.ads;

public abstract class l {
    /** The ad was dismissed. */
    public void a() {
    }

    /** The ad failed to show. */
    public void b(a error) {
    }

    /** The ad was shown. */
    public void d() {
    }
}
