/*
 * Stand-in for the Google mobile ads SDK (not served here): a native ad, and its load call. A load
 * finishes later on the main thread, with a plain placeholder ad or, while o.noFill is set, an m.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.g_2;
import com.google.android.gms.ads.o;

public class c_2 {

    /** A native ad's image. */
    public static class b {
        private final Drawable drawable;

        b(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    /** A native ad's load callback. */
    public abstract static class a extends o.Load<c_2> {
    }

    private final b icon = new b(new ColorDrawable(Color.rgb(0xFF, 0x98, 0x00)));

    public static void load(Context context, String adUnitId, g_2 request, a loadCallback) {
        o.finishLoad(loadCallback, new c_2());
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "A placeholder ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public b getIcon() {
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
