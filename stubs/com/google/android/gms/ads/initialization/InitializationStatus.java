/* Stand-in for the Google mobile ads SDK (not served here): the initialisation status. */
package com.google.android.gms.ads.initialization;

/**
 * Empty, unlike the SDK's, which reports each adapter's status.
 */
public class InitializationStatus {
}
