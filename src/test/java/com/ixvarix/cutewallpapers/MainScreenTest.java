/*
 * Drives MainActivity's wallpaper grid under Robolectric, with the server serving a per-test copy
 * of TestHost.IMAGES so tests can delete images and watch the list shrink on reload. launchGrid
 * builds the launcher activity and polls until the adapter holds the expected number of tiles;
 * tapTile clicks a tile and returns the intent started for a result, which tests can later answer
 * with receiveResult. The drawer only moves when settled steps it, since Robolectric draws no
 * frames. tearDown closes the activity, stops the server and resets statics.
 */
package com.ixvarix.cutewallpapers;

import static com.ixvarix.cutewallpapers.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvarix.cutewallpapers.util.PreferenceStore;
import com.ixvarix.cutewallpapers.util.WallpaperItem;
import com.ixvarix.vaporwavewallpapers.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import wallpaperserver.WallpaperServer;

@RunWith(InstallProvidersRunner.class)
public class MainScreenTest {
    /**
     * Gives each test a new folder that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WallpaperServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Copies the images so the deletions below never touch the shared images folder.
        for (File image : TestHost.IMAGES.listFiles()) {
            Files.copy(image.toPath(), new File(folder.getRoot(), image.getName()).toPath());
        }
        server = TestHost.startServer(folder.getRoot());
    }

    @After
    public void tearDown() {
        TestHost.finish(server, List.of(controller));
    }

    /** Starts the app at its launcher activity and waits until the grid holds that many tiles. */
    private RecyclerView launchGrid(int tiles) {
        // Built with no intent, as the launcher starts it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The fragment's root view is the grid itself.
        RecyclerView grid = (RecyclerView) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.wallpaper_fragment).getView();
        // The adapter is set only after the wallpaper list arrives, so both null and a partial
        // count are polled past.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == tiles);
        return grid;
    }

    private Intent tapTile(RecyclerView grid, int position) {
        // Positions count ad tiles too, so they are not indexes into the wallpaper list.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The grid starts the viewer for a result, so the intent is read from the for-result
        // queue.
        return shadowOf(controller.get()).getNextStartedActivityForResult().intent;
    }

    /** Robolectric draws no frames: take the drawer's scroll step that a frame would take. */
    private static boolean settled(DrawerLayout drawer) {
        // Always returns true so it can lead a waitFor condition and step the drawer before each
        // check.
        drawer.computeScroll();
        return true;
    }

    @Test
    public void gridShowsServersWallpapersWithAdTilesAndBanner() {
        // 8 wallpapers, a native ad after the 4th
        RecyclerView grid = launchGrid(9);
        // Position 3 holds the fourth wallpaper (type 0) and position 4 the ad tile (type 1).
        assertEquals(0, grid.getAdapter().getItemViewType(3));
        assertEquals(1, grid.getAdapter().getItemViewType(4));
        waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable() != null);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void tapAfterAdTileOpensViewerAtThatWallpaper() {
        // Position 5 lies past the ad tile at 4, so it is the fifth wallpaper, list index 4.
        Intent intent = tapTile(launchGrid(9), 5);
        ArrayList<WallpaperItem> images = (ArrayList<WallpaperItem>) intent.getSerializableExtra("allImages");
        assertEquals(FullScreenViewActivity.class.getName(), intent.getComponent().getClassName());
        // The ad tile does not appear in the list handed to the viewer.
        assertEquals(8, images.size());
        assertEquals(4, WallpaperFragment.selectedIndex);
        assertEquals("rose.png", images.get(WallpaperFragment.selectedIndex).getName());
    }

    @Test
    public void drawerToggleOpensDrawerAndFavoritesRowShowsOnlyFavorites() {
        // Stored before launch, so the favorites row has exactly one entry.
        new PreferenceStore(RuntimeEnvironment.getApplication()).addFavorite("mint.png");
        RecyclerView grid = launchGrid(9);
        DrawerLayout drawer = controller.get().findViewById(R.id.drawer_layout);
        Toolbar toolbar = controller.get().findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which holds the drawer toggle.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        waitFor(() -> settled(drawer) && drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(0.5f, toolbar.getAlpha(), 0.01f);

        ListView rows = controller.get().findViewById(R.id.drawerList);
        // Row 1 is clicked as the favorites row.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        waitFor(() -> settled(drawer) && !drawer.isDrawerOpen(GravityCompat.START));
        // One tile: the favorite alone, with no ad tile.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("mint.png", ((ArrayList<WallpaperItem>) tapTile(grid, 0)
                .getSerializableExtra("allImages")).get(0).getName());
    }

    @Test
    public void listReloadsWhenViewerReturnsOkAndAfterWallpaperWasSet() {
        RecyclerView grid = launchGrid(9);
        Intent viewer = tapTile(grid, 0);
        // Deleting violet.png means a reload shows 7 wallpapers plus the ad, 8 tiles.
        new File(folder.getRoot(), "violet.png").delete();
        shadowOf(controller.get()).receiveResult(viewer, Activity.RESULT_OK, new Intent());
        waitFor(() -> grid.getAdapter().getItemCount() == 8);

        new File(folder.getRoot(), "sky.png").delete();
        // Set as the viewer does after a wallpaper was set; the next resume reloads the list and
        // must clear the flag.
        MainActivity.pendingRefresh = true;
        controller.pause().resume();
        waitFor(() -> grid.getAdapter().getItemCount() == 7);
        assertTrue(!MainActivity.pendingRefresh);
    }

    @Test
    public void unreadableListToastsAndLeavesGridEmpty() {
        // Stopped before launch, so fetching the list fails and the grid stays at 0 tiles.
        server.stop();
        launchGrid(0);
        assertEquals(controller.get().getString(R.string.wallpapers_load_error), ShadowToast.getTextOfLatestToast());
    }
}
