/*
 * Stand-in for the Google mobile ads SDK's banner view (not served here). A load finishes later on
 * the main thread: the view then shows a plain placeholder with the word "Ad", or, while
 * MobileAds.noFill is set, the load fails with a LoadAdError.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdListener listener;
    private boolean loaded = false;

    private final Runnable finishLoad = new Runnable() {
        @Override
        public void run() {
            loaded = !MobileAds.noFill;
            invalidate();
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new LoadAdError());
            }
        }
    };

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
    }

    /** Pauses the banner: a load still under way is dropped. */
    public void pause() {
        handler.removeCallbacks(finishLoad);
    }

    /** Loads an ad. */
    public void loadAd(AdRequest request) {
        // The request is ignored here; the SDK builds its ad call from it.
        handler.removeCallbacks(finishLoad);
        handler.post(finishLoad);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!loaded) {
            return;
        }
        canvas.drawColor(Color.rgb(0xFF, 0xE0, 0x82));
        paint.setTextSize(getHeight() / 2f);
        canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.68f, paint);
    }
}
