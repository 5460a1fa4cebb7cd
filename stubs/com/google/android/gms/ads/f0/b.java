/* Stand-in for the Google mobile ads SDK (not served here): an interstitial's load callback. */
package com.google.android.gms.ads.f0;

import com.google.android.gms.ads.o;

public abstract class b extends o.Load<a> {
}
