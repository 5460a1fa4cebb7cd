/* Stand-in for the Google mobile ads SDK (not served here): hears that initialisation is done. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
