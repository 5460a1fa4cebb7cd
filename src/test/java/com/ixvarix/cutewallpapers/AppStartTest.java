/*
 * Checks the app's start-up wiring under Robolectric: the font override, the job creator, the
 * app-open ad, the banner retry and the interstitial. Activities launched through launch and
 * openViewer are recorded in started, and tearDown passes them to TestHost. Several checks read
 * private fields with ReflectionHelpers. Two tests set static flags before launching:
 * MobileAds.noFill and FullScreenViewActivity.fromSubActivity.
 */
package com.ixvarix.cutewallpapers;

import static com.ixvarix.cutewallpapers.TestHost.idle;
import static com.ixvarix.cutewallpapers.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.evernote.android.job.JobManager;
import com.google.android.gms.ads.MobileAds;
import com.ixvarix.cutewallpapers.util.AdManager;
import com.ixvarix.cutewallpapers.util.AppJobCreator;
import com.ixvarix.cutewallpapers.util.AppOpenManager;
import com.ixvarix.cutewallpapers.util.WallpaperItem;
import com.ixvarix.vaporwavewallpapers.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.util.ReflectionHelpers;

@RunWith(InstallProvidersRunner.class)
public class AppStartTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        TestHost.finish(null, started);
    }

    private MainActivity launch() {
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        return (MainActivity) started.get(started.size() - 1).get();
    }

    private FullScreenViewActivity openViewer() {
        ArrayList<WallpaperItem> images = new ArrayList<>();
        // The viewer gets one item whose image and thumbnail URLs both point at the test host's
        // copy of the same file.
        images.add(new WallpaperItem("coral.png", TestHost.imageUrl("coral.png"), TestHost.imageUrl("coral.png")));
        started.add(Robolectric.buildActivity(FullScreenViewActivity.class,
                new Intent().putExtra("allImages", images)).setup());
        return (FullScreenViewActivity) started.get(started.size() - 1).get();
    }

    @Test
    public void assetFontStandsInEveryTypefaceSlot() {
        // All four slots are checked, so if the asset font is missing from any one family the test
        // fails. The shadow reports the asset path as the family name.
        for (Typeface slot : new Typeface[]{Typeface.DEFAULT, Typeface.MONOSPACE, Typeface.SERIF, Typeface.SANS_SERIF}) {
            ShadowLegacyTypeface font = Shadow.extract(slot);
            assertEquals("fonts/font.ttf", font.getFontDescription().getFamilyName());
        }
    }

    @Test
    public void jobCreatorIsRegistered() {
        // mJobCreatorHolder and mJobCreators are private fields of the job library. AppJobCreator
        // at index 0 means it was the first creator added.
        Object holder = ReflectionHelpers.getField(JobManager.instance(), "mJobCreatorHolder");
        List<?> creators = ReflectionHelpers.getField(holder, "mJobCreators");
        assertTrue(creators.get(0) instanceof AppJobCreator);
    }

    @Test
    public void appOpenAdLoadsOnStartAndShowsWhenTheAppReturnsToTheForeground() {
        launch();
        AppOpenManager manager = null;
        // The test holds no reference to the app-open manager, so it searches the process
        // lifecycle observers for one whose appController is this test's application.
        Iterable<Map.Entry<Object, Object>> observers = ReflectionHelpers.getField(
                ProcessLifecycleOwner.get().getLifecycle(), "mObserverMap");
        for (Map.Entry<Object, Object> observer : observers) {
            if (observer.getKey() instanceof AppOpenManager && ReflectionHelpers.getField(
                    observer.getKey(), "appController") == RuntimeEnvironment.getApplication()) {
                manager = (AppOpenManager) observer.getKey();
            }
        }
        AppOpenManager appOpen = manager;
        waitFor(appOpen::isAdAvailable);

        ActivityController<?> main = started.get(0);
        // Stopping and then restarting the only activity moves the process to the background and
        // back, which is the return the manager reacts to.
        main.pause().stop();
        idle(800);
        main.start().resume();
        // shown at once; a new one loads after
        assertFalse(appOpen.isAdAvailable());
        waitFor(appOpen::isAdAvailable);
    }

    @Test
    public void failedBannerHidesAndRetriesEveryFiveSecondsUnlessPaused() {
        // With noFill set, the banner's load fails, so the banner is hidden and a retry is stored
        // in pendingRunnable.
        MobileAds.noFill = true;
        MainActivity main = launch();
        View banner = main.findViewById(R.id.adView);
        waitFor(() -> MainActivity.pendingRunnable != null);
        assertEquals(View.GONE, banner.getVisibility());
        // The retry sits on the handler while resumed. Pausing must remove it, and resuming
        // schedules it again.
        assertTrue(MainActivity.handler.hasCallbacks(MainActivity.pendingRunnable));
        started.get(0).pause();
        assertFalse(MainActivity.handler.hasCallbacks(MainActivity.pendingRunnable));
        started.get(0).resume();
        MobileAds.noFill = false;
        // Once fills are allowed again, the retry scheduled on resume runs about five seconds
        // later. After 4900 ms the banner is still gone; after another 200 ms, 5100 in all, it
        // shows.
        idle(4900);
        assertEquals(View.GONE, banner.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    private static Object interstitial() {
        // interstitialAd is AdManager's private static ad, and comparing its identity tells
        // whether it was used and replaced.
        return ReflectionHelpers.getStaticField(AdManager.class, "interstitialAd");
    }

    @Test
    public void interstitialShowsWhenTheViewerOpensButNotRightAfterAWallpaperWasSet() {
        MainActivity main = launch();
        waitFor(() -> AdManager.isInterstitialReady(main));
        Object ad = interstitial();
        openViewer();
        // shown, and another loaded in its place
        assertNotSame(ad, interstitial());

        ad = interstitial();
        // With fromSubActivity set, opening the viewer leaves the same ad in place and clears the
        // flag for the next opening.
        FullScreenViewActivity.fromSubActivity = true;
        openViewer();
        assertSame(ad, interstitial());
        assertFalse(FullScreenViewActivity.fromSubActivity);
    }
}
