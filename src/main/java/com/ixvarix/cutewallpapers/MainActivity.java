package com.ixvarix.cutewallpapers;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixvarix.cutewallpapers.adapter.NavDrawerAdapter;
import com.ixvarix.cutewallpapers.util.AdManager;
import com.ixvarix.vaporwavewallpapers.R;

/**
 * The main screen: toolbar, navigation drawer, the grid of wallpapers and a banner.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The main banner's retry after a failed load, set by BannerAdListener; AdManager cancels and
     * reschedules it.
     */
    public static Handler handler;
    /**
     * The runnable posted on handler; null until the first banner failure.
     */
    public static Runnable pendingRunnable;
    /**
     * Set by FullScreenViewActivity after a wallpaper was set; the next onResume reloads the grid
     * and clears it.
     */
    public static boolean pendingRefresh = false;

    private WallpaperFragment wallpaperFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set custom toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView toolTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The same asset that the tests expect in every Typeface slot.
        toolTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font.ttf"));
        // Hides the action bar's own title so only toolbar_title shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Looked up once; the drawer rows and onResume use it, so the layout must hold this
        // fragment.
        wallpaperFragment = (WallpaperFragment) getSupportFragmentManager()
                .findFragmentById(R.id.wallpaper_fragment);

        // The drawer: its rows switch the grid between all wallpapers and the favorites
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUpDrawer(drawerLayout, toolbar);
        ListView drawerList = (ListView) findViewById(R.id.drawerList);
        // Icons and labels pair up by index, so nav_drawer_labels must keep Favorites at position
        // 1 to match the click handler.
        drawerList.setAdapter(new NavDrawerAdapter(this,
                new int[]{R.drawable.nav_wallpapers, R.drawable.favorite_on},
                getResources().getStringArray(R.array.nav_drawer_labels)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 1 is Favorites
                wallpaperFragment.showFavorites(position == 1);
                drawerLayout.closeDrawers();
            }
        });

        AdManager.loadBannerAd(this, true);
        AdManager.preloadInterstitialAd(this);
    }

    @Override
    protected void onResume() {
        // Restarts the retry that onPause cancelled; the test expects a failed banner to load
        // again five seconds after resume.
        AdManager.scheduleBannerRetry(true);
        super.onResume();
        // Only a newly set wallpaper forces a reload; other returns keep the current grid.
        if (pendingRefresh) {
            pendingRefresh = false;
            wallpaperFragment.loadWallpapers();
        }
    }

    @Override
    protected void onPause() {
        AdManager.cancelBannerRetry(true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.pauseBannerAd(true);
    }
}
