package com.ixvarix.cutewallpapers.util;

import androidx.lifecycle.i;
import androidx.lifecycle.n;

/**
 * Routes the process ON_START event to AppOpenManager.onStart, calling it at most once per event.
 */
public class AppOpenManager_LifecycleAdapter implements androidx.lifecycle.d_2 {

    final AppOpenManager appOpenManager;

    AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void a(i owner, androidx.lifecycle.e_2.a event, boolean onAny, n logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == androidx.lifecycle.e_2.a.ON_START) {
                // The logger lets each method be called only once per event when several paths
                // deliver it.
                if (!hasLogger || logger.a("onStart", 1)) {
                    this.appOpenManager.onStart();
                }

            }
        }
    }
}
