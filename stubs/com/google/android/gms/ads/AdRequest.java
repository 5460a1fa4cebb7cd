/*
 * Stand-in for the Google mobile ads SDK (not served here): an ad request and its builder. The
 * stand-in serves no targeted ads, so the request carries nothing.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static class Builder {
        /** Adds a mediation adapter's extras; the stand-in has no mediation and drops them. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
