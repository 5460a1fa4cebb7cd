/*
 * Stand-in for the Google mobile ads SDK's AdMob mediation adapter (not served here): only its
 * class is named, as the key of a request's extras.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
