/* Stand-in for the Google mobile ads SDK (not served here): an ad error. */
package com.google.android.gms.ads;

public class AdError {
}
