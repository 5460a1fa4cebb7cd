/* Stand-in for the Google mobile ads SDK (not served here): an ad load error, as when no ad fills. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
