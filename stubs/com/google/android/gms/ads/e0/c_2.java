/* Stand-in for the Google mobile ads SDK (not served here): hears that initialisation is done. */
package com.google.android.gms.ads.e0;

public interface c_2 {
    void a(b status);
}
