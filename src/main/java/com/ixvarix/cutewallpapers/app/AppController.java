/*
 * At process start, replaces the four system typeface families with one bundled font and registers
 * the job creator with JobManager. It also starts the Mobile Ads SDK and creates the manager for
 * app-open ads. That manager is not stored here, because its constructor registers it for activity
 * and process lifecycle callbacks.
 */
package com.ixvarix.cutewallpapers.app;

import android.app.Application;

import com.ixvarix.cutewallpapers.util.AppJobCreator;
import com.ixvarix.cutewallpapers.util.AppOpenManager;
import com.ixvarix.cutewallpapers.util.TypefaceUtil;
import com.evernote.android.job.JobManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AppController extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        TypefaceUtil.overrideFont(this, "DEFAULT", "fonts/font.ttf");
        TypefaceUtil.overrideFont(this, "MONOSPACE", "fonts/font.ttf");
        TypefaceUtil.overrideFont(this, "SERIF", "fonts/font.ttf");
        TypefaceUtil.overrideFont(this, "SANS_SERIF", "fonts/font.ttf");

        JobManager.create(this).addJobCreator(new AppJobCreator());

        // The completion callback is empty, so nothing waits for the SDK to finish initializing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // do nothing
            }
        });

        new AppOpenManager(this);
    }
}
