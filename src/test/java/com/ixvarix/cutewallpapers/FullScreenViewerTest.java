/*
 * Exercises the full-screen wallpaper viewer under Robolectric against a local wallpaper server
 * that setUp starts over TestHost.IMAGES, with five items whose two URLs both point at the same
 * served file. Most tests go through open, which puts the start index in the static
 * WallpaperFragment.selectedIndex, builds the activity with the list as its allImages extra, and
 * runs the main looper until that item reports it is displayed. Helpers tap a floating-menu button
 * by its label, dispatch one- and two-finger touches, and read which drawable the toolbar's
 * favorite item was built from. tearDown closes the last controller, stops the server and resets
 * statics through TestHost.finish, so no static set by one test reaches the next.
 */
package com.ixvarix.cutewallpapers;

import static com.ixvarix.cutewallpapers.TestHost.imageUrl;
import static com.ixvarix.cutewallpapers.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.ixvarix.cutewallpapers.util.AdManager;
import com.ixvarix.cutewallpapers.util.FileDownloader;
import com.ixvarix.cutewallpapers.util.PreferenceStore;
import com.ixvarix.cutewallpapers.util.WallpaperItem;
import com.ixvarix.vaporwavewallpapers.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import wallpaperserver.WallpaperServer;

@RunWith(InstallProvidersRunner.class)
public class FullScreenViewerTest {
    private WallpaperServer server;
    /**
     * Only this controller is passed to TestHost.finish in tearDown, so any other activity a test
     * builds, such as setter or zoomer, has to be destroyed by that test.
     */
    private ActivityController<FullScreenViewActivity> controller;
    private FullScreenViewActivity viewer;
    /**
     * The list the viewer receives as its allImages extra; open polls isDisplayed on these entries
     * to learn when a page is shown.
     */
    private final ArrayList<WallpaperItem> images = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, since the viewer begins downloading as soon as it
        // is set up.
        server = TestHost.startServer(TestHost.IMAGES);
        // Indexes used by the tests: 0 coral, 1 lagoon, 2 midnight, 3 mint, 4 rose.
        for (String name : new String[]{"coral.png", "lagoon.png", "midnight.png", "mint.png", "rose.png"}) {
            images.add(new WallpaperItem(name, imageUrl(name), imageUrl(name)));
        }
    }

    @After
    public void tearDown() {
        // controller is null if a test fails before building one; TestHost.finish skips null
        // entries.
        TestHost.finish(server, Collections.singletonList(controller));
    }

    /** Opens the viewer as WallpaperFragment does and waits until the image is shown. */
    private void open(int index) {
        // The intent carries no index, so the start page travels through this static, which
        // TestHost.reset returns to 0 between tests.
        WallpaperFragment.selectedIndex = index;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenViewActivity.class)
                .putExtra("allImages", images);
        controller = Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup();
        viewer = controller.get();
        // Runs the main looper in 50 ms steps for up to 20 s of wall time, so the background
        // download can finish and the page can mark the item shown.
        waitFor(() -> images.get(index).isDisplayed());
    }

    /**
     * Clicks every FloatingActionButton whose label equals the given string resource, without
     * stopping at the first, then returns the next activity the viewer started, or null if there
     * is none.
     */
    private Intent tapFloatingAction(int label) {
        FloatingActionMenu menu = viewer.findViewById(R.id.floating_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof FloatingActionButton
                    && viewer.getString(label).equals(((FloatingActionButton) child).getLabelText())) {
                child.performClick();
            }
        }
        // getNextStartedActivity removes the intent from Robolectric's queue, so a second call
        // does not return it again.
        return shadowOf(viewer).getNextStartedActivity();
    }

    /** A touch of pointerCount fingers, span px apart around x = 200. */
    private static void pinch(Activity activity, long downTime, int action, int pointerCount, int span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointerCount];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointerCount];
        for (int i = 0; i < pointerCount; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits span/2 left of 200 and every other pointer span/2 right of it: span
            // 200 gives x 100 and 300, span 600 gives x −100 and 500.
            coords[i].x = 200 + (i == 0 ? -span : span) / 2f;
            coords[i].y = 200;
        }
        // All pointers share the gesture's downTime; the trailing zeros and ones are meta state,
        // button state, x and y precision, device, edge flags, source and flags.
        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                pointerCount, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private Object favoriteIcon() {
        // Assumes the favorite action is the toolbar menu's first item; the result is compared
        // with R.drawable ids.
        return shadowOf(((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu().getItem(0).getIcon())
                .getCreatedFromResId();
    }

    @Test
    public void imageIsDownloadedIntoAppStorageAndShown() {
        open(0);
        // getFileStreamPath resolves the name inside the app's private files folder, where the
        // viewer keeps its downloads.
        File cached = viewer.getFileStreamPath("coral.png");
        // Equal byte length between the served source and the stored copy shows the whole file was
        // written.
        assertEquals(new File(TestHost.IMAGES, "coral.png").length(), cached.length());
        ImageView page = ((ViewPager) viewer.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.imgFullscreen);
        assertNotNull(page.getDrawable());
        assertEquals(View.GONE, viewer.findViewById(R.id.pbLoader).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.textViewNoInternet).getVisibility());
    }

    @Test
    public void failedDownloadShowsNoInternetAndStopsRetryingOnceClosed() throws Exception {
        // Keeps only coral.png, so a single download is under way.
        images.subList(1, images.size()).clear();
        // Stopping the server before the activity exists makes the first download fail.
        server.stop();
        // Builds the viewer without open, so selectedIndex stays at the 0 left by TestHost.reset,
        // and nothing waits for a display that never comes.
        controller = Robolectric.buildActivity(FullScreenViewActivity.class,
                new Intent().putExtra("allImages", images)).setup();
        viewer = controller.get();
        waitFor(() -> viewer.findViewById(R.id.textViewNoInternet).getVisibility() == View.VISIBLE);
        assertFalse(images.get(0).isDisplayed());

        // The viewer is destroyed before the server is back, so coral.png can appear on disk only
        // if a retry outlives the activity.
        controller.pause().stop().destroy();
        server = TestHost.startServer(TestHost.IMAGES);
        // Moves the main looper's clock 5100 ms on, then gives background threads a further second
        // of real time to write any file a late retry fetched.
        TestHost.idle(5100);
        Thread.sleep(1000);
        assertFalse(viewer.getFileStreamPath("coral.png").exists());
    }

    @Test
    public void downloadThatCannotBeMovedIntoPlaceFailsAndLeavesNoTempFile() {
        File tmp = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tmp");
        // mkdirs returns true only if it created the folder, so the check below starts from an
        // empty folder.
        assertTrue(tmp.mkdirs());
        // The missing subfolder is never created, so moving the finished download into place
        // cannot succeed.
        File dest = new File(tmp, "missing/coral.png");
        assertThrows(RuntimeException.class,
                () -> FileDownloader.downloadFile(imageUrl("coral.png"), dest, tmp, true));
        // Nothing may be left behind in the temporary folder after the failed move.
        assertEquals(0, tmp.list().length);
    }

    @Test
    public void favoriteToggleStoresIconsToastsAndBackReturnsOkOnlyWhenChanged() {
        open(1);
        PreferenceStore store = new PreferenceStore(viewer);
        // Robolectric gives each test a fresh application and storage, so no favorite is stored
        // yet.
        assertEquals(R.drawable.favorite_off, favoriteIcon());
        // clickMenuItem goes through the activity's options-item handling just as a real tap on
        // the toolbar would.
        shadowOf(viewer).clickMenuItem(R.id.action_favorite);
        assertTrue(store.isFavorite("lagoon.png"));
        assertEquals(R.drawable.favorite_on, favoriteIcon());
        assertEquals(viewer.getString(R.string.favorites_add), ShadowToast.getTextOfLatestToast());
        shadowOf(viewer).clickMenuItem(R.id.action_favorite);
        assertFalse(store.isFavorite("lagoon.png"));
        assertEquals(R.drawable.favorite_off, favoriteIcon());
        assertEquals(viewer.getString(R.string.favorites_remove), ShadowToast.getTextOfLatestToast());

        // After two toggles the favorite is back where it started, and back reports
        // RESULT_CANCELED; after a third, it reports RESULT_OK.
        viewer.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(viewer).getResultCode());
        shadowOf(viewer).clickMenuItem(R.id.action_favorite);
        viewer.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
    }

    @Test
    public void saveCopiesToPicturesWithPermissionAndToastsWithout() {
        open(0);
        // Granted before the tap, so saving goes ahead at once rather than asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapFloatingAction(R.string.action_save);
        String toast = ShadowToast.getTextOfLatestToast().toString();
        // The save toast quotes the saved path; the text between the first and last double quote
        // is taken as that file.
        File saved = new File(toast.substring(toast.indexOf('"') + 1, toast.lastIndexOf('"')));
        assertEquals("Pictures", saved.getParentFile().getName());
        assertEquals(viewer.getFileStreamPath("coral.png").length(), saved.length());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapFloatingAction(R.string.action_save);
        // Without the permission, save requests it with request code 2 instead of writing the
        // file.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Robolectric delivers no answer to a permission request, so the test calls the result
        // callback itself with a denial.
        viewer.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(viewer.getString(R.string.external_storage_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsChooserWithTheImagesContentUri() {
        open(0);
        shadowOf(viewer).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The chooser carries the real send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is built from the app's file-provider authority and its wallpapers path;
        // TestHost.reset clears FileProvider's static cache of roots between tests.
        assertEquals("content://com.ixvarix.vaporwavewallpapers.fileprovider/wallpapers/coral.png", uri.toString());
    }

    @Test
    public void setWallpaperSetsItAndViewerFinishes() {
        open(2);
        Intent set = tapFloatingAction(R.string.action_set_as_wallpaper);
        assertEquals(SetWallpaperActivity.class.getName(), set.getComponent().getClassName());
        // Robolectric does not start the requested activity, so the test builds it from the same
        // intent.
        ActivityController<SetWallpaperActivity> setter = Robolectric.buildActivity(SetWallpaperActivity.class, set).setup();
        setter.get().findViewById(R.id.btnSetWallpaper).performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(viewer);
        // Checks by width the bitmap that the shadow WallpaperManager recorded for the system
        // wallpaper.
        assertEquals(90, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertEquals(Activity.RESULT_OK, shadowOf(setter.get()).getResultCode());
        assertTrue(setter.get().isFinishing());
        setter.destroy();

        // Answers the viewer's request with the setter's OK, as the framework would once the
        // setter finishes.
        shadowOf(viewer).receiveResult(set, Activity.RESULT_OK, null);
        assertTrue(viewer.isFinishing());
        assertTrue(MainActivity.pendingRefresh);
        assertTrue(FullScreenViewActivity.fromSubActivity);
    }

    @Test
    public void zoomShowsTheImage() {
        // Zoom uses mint.png, a page other than the one the viewer starts on, only as the image to
        // load.
        open(3);
        Intent zoom = tapFloatingAction(R.string.action_zoom);
        ActivityController<ZoomActivity> zoomer = Robolectric.buildActivity(ZoomActivity.class, zoom).setup();
        // ZoomActivity's content view holds the ImageView as its first child.
        ImageView image = (ImageView) ((ViewGroup) zoomer.get().findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> image.getDrawable() != null);
        long t = SystemClock.uptimeMillis();
        pinch(zoomer.get(), t, MotionEvent.ACTION_DOWN, 1, 200);
        // The second finger's index, 1, is shifted into the action's pointer-index bits; both
        // fingers now sit at x 100 and 300.
        pinch(zoomer.get(), t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 200);
        // Ten moves widen the span from 240 to 600 px, three times the starting 200.
        for (int span = 240; span <= 600; span += 40) {
            pinch(zoomer.get(), t, MotionEvent.ACTION_MOVE, 2, span);
        }
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // A horizontal scale above 2 shows the spread was read as a pinch zoom.
        assertTrue(values[Matrix.MSCALE_X] > 2);
        zoomer.destroy();
    }

    @Test
    public void adWarningShowsOnceAnInterstitialIsReadyAndTheNextChangeShowsTheAd() {
        open(0);
        // The interstitial loads in the background; the warning checks mean nothing until it is
        // ready.
        waitFor(() -> AdManager.isInterstitialReady(viewer));
        ViewPager pager = viewer.findViewById(R.id.pager);
        View warning = viewer.findViewById(R.id.adWarning);
        pager.setCurrentItem(1);
        // Asserted sequence: the first page change keeps the warning hidden, the second shows it,
        // and the third hides it and uses up the ready interstitial.
        assertEquals(View.GONE, warning.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, warning.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.GONE, warning.getVisibility());
        assertFalse(AdManager.isInterstitialReady(viewer));
    }
}
