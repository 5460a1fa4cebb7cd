/*
 * Stand-in for the Google mobile ads SDK (not served here): an ad request and its builder. The
 * stand-in serves no targeted ads, so the request carries nothing.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class g_2 {
    public static class a {
        /** Adds a mediation adapter's extras; the stand-in has no mediation and drops them. */
        public a b(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public g_2 c() {
            return new g_2();
        }
    }
}
