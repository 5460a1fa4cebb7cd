package com.ixvarix.cutewallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.evernote.android.job.JobManager;
import com.google.android.gms.ads.MobileAds;
import com.ixvarix.cutewallpapers.util.AdManager;
import com.ixvarix.vaporwavewallpapers.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import wallpaperserver.WallpaperServer;

/**
 * The host's part in tests: a fresh start for the statics that outlive a test, the wallpaper
 * server, and running the main looper while background work finishes.
 */
final class TestHost {
    /**
     * This relative path resolves against the working directory of the test run.
     */
    static final File IMAGES = new File("stubs/wallpaperserver/images");

    private TestHost() {}

    /**
     * Robolectric gives every test a new Application but keeps static fields: drop the library
     * singletons bound to an earlier test's, and the app's statics.
     */
    static void reset() {
        ReflectionHelpers.setStaticField(JobManager.class, "instance", null);
        // The cached path roots were built for an earlier test's Application.
        Map<?, ?> fileProviderRoots = ReflectionHelpers.getStaticField(FileProvider.class, "sCache");
        synchronized (fileProviderRoots) {
            fileProviderRoots.clear();
        }
        // Robolectric drops the messages of its dispatcher thread between tests, stranding its
        // requests under way: new requests for the same image would join them and never finish
        Picasso picasso = ReflectionHelpers.getStaticField(Picasso.class, "singleton");
        // Picasso's shutdown throws for the instance that is still the singleton, so the field is
        // cleared first.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        if (picasso != null) {
            picasso.shutdown();
        }
        ReflectionHelpers.setStaticField(AdManager.class, "interstitialAd", null);
        MainActivity.handler = null;
        MainActivity.pendingRunnable = null;
        MainActivity.pendingRefresh = false;
        FullScreenViewActivity.handler = null;
        FullScreenViewActivity.pendingRunnable = null;
        FullScreenViewActivity.fromSubActivity = false;
        WallpaperFragment.selectedIndex = 0;
        // Clearing this keeps a test that sets noFill from failing later tests' ads.
        MobileAds.noFill = false;
    }

    /**
     * Ends a test: closes its activities still open, lets the process reach the background (lifecycle-process
     * waits 700 ms), stops the server and resets the statics for the next test.
     */
    static void finish(WallpaperServer server, List<ActivityController<?>> activities) {
        for (ActivityController<?> activity : activities) {
            // Skips controllers that are null because the test opened none, and those already
            // destroyed.
            if (activity != null && !activity.get().isDestroyed()) {
                activity.pause().stop().destroy();
            }
        }
        idle(700);
        if (server != null) {
            server.stop();
        }
        reset();
    }

    /** Serves the folder at the port of the app's wallpapers_url setting. */
    static WallpaperServer startServer(File folder) throws IOException {
        String url = RuntimeEnvironment.getApplication().getString(R.string.wallpapers_url);
        // getPort gives -1 if the URL names no port.
        return new WallpaperServer(folder, Uri.parse(url).getPort());
    }

    static String imageUrl(String name) {
        String url = RuntimeEnvironment.getApplication().getString(R.string.wallpapers_url);
        // Image URLs are siblings of wallpapers.json.
        return url.replace("wallpapers.json", name);
    }

    /** Runs the main looper, 50 ms of its clock at a time, until done; 20 s at most. */
    static void waitFor(BooleanSupplier done) {
        // The 20 s limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(50);
        }
    }

    /** Runs the main looper's clock on by that many ms, letting background threads work. */
    static void idle(long millis) {
        // Rounds up to 50 ms steps: 5100 gives 102 steps, 30 gives one. The 2 ms sleeps give
        // background threads real time.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
