/*
 * Stand-in for the Google mobile ads SDK (not served here): a native ad, a plain placeholder. An
 * AdLoader loads it.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class NativeAd {

    /** A native ad's image. */
    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    /** Hears of each native ad that an AdLoader loads. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    private final Image icon = new Image(new ColorDrawable(Color.rgb(0xFF, 0x98, 0x00)));

    /**
     * Fixed texts, unlike the SDK, which returns the loaded ad's assets.
     */
    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "A placeholder ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return icon;
    }

    /** The placeholder has no price. */
    public String getPrice() {
        return null;
    }

    /** The placeholder has no rating. */
    public Double getStarRating() {
        return null;
    }
}
