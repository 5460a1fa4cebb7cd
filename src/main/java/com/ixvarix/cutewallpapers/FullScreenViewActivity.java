/*
 * Full-screen pager over the wallpaper list passed as the "allImages" extra. It offers floating
 * set, save and zoom actions, toolbar share and favorite actions, and interstitial and banner ads.
 * The current page is kept in the static WallpaperFragment.selectedIndex, which the page listener
 * writes and every action reads. loadImage starts an ImageLoadTask that downloads the image into
 * internal storage when it is not cached, then has Picasso show the file and mark the item
 * displayed; the actions do nothing until that flag is set. Failed loads retry on their own until
 * onDestroy clears pending retries and cancels the running task.
 */
package com.ixvarix.cutewallpapers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.ixvarix.cutewallpapers.adapter.FullScreenPagerAdapter;
import com.ixvarix.cutewallpapers.util.AdManager;
import com.ixvarix.cutewallpapers.util.FileDownloader;
import com.ixvarix.cutewallpapers.util.PreferenceStore;
import com.ixvarix.cutewallpapers.util.WallpaperItem;
import com.ixvarix.cutewallpapers.util.WallpaperSetter;
import com.ixvarix.vaporwavewallpapers.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

public class FullScreenViewActivity extends AppCompatActivity {

    /**
     * When true, the next onCreate skips its opening interstitial; onCreate clears it right after
     * reading it, so it covers one creation. onActivityResult sets it before finishing.
     */
    public static boolean fromSubActivity = false;

    private static final String TAG = FullScreenViewActivity.class.getSimpleName();
    private WallpaperSetter imageFiles;
    private ArrayList<WallpaperItem> wallpaperItems;
    private PreferenceStore favoriteStore;
    private Menu optionsMenu;
    private boolean isFavorite = false;
    private ProgressBar progressBar;
    private BubblePageIndicator pageIndicator;
    private RelativeLayout adWarningLayout;
    /**
     * Counts page changes since the last ad. It starts at 1, so the first warning can come on the
     * second change (1 to 2 to 3); after an ad it restarts at 0, and three changes are needed.
     */
    private int adCounter = 1;
    /**
     * True while the ad warning is visible; the next page change then shows the interstitial
     * instead of counting.
     */
    private boolean adPending = false;
    private TextView noInternetView;
    public static Handler handler;
    public static Runnable pendingRunnable;
    /**
     * The latest load task, replaced on every retry, so onDestroy cancels the one currently
     * running.
     */
    private ImageLoadTask currentLoader;
    /**
     * Created on the main thread together with the activity, so retries posted to it run there,
     * where AsyncTask.execute has to be called.
     */
    private final Handler retryHandler = new Handler();

    /**
     * Returns RESULT_OK when the selected item's favorite status in the store differs from
     * isFavorite as recorded in onCreateOptionsMenu. For example, a favorite at opening that was
     * removed gives false != true, so RESULT_OK; toggling it twice gives RESULT_CANCELED.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        boolean favoriteChanged = favoriteStore.isFavorite(
                wallpaperItems.get(WallpaperFragment.selectedIndex).getName()) != isFavorite;
        setResult(favoriteChanged ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // hide title bar of android
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The no-title feature is requested above because window features must be requested before
        // content is set.
        setContentView(R.layout.activity_fullscreen_image);
        progressBar = (ProgressBar) findViewById(R.id.pbLoader);
        progressBar.setIndeterminate(true);
        progressBar.setMax(100);
        noInternetView = (TextView) findViewById(R.id.textViewNoInternet);
        noInternetView.setVisibility(View.GONE);

        favoriteStore = new PreferenceStore(this);

        imageFiles = new WallpaperSetter(getApplicationContext());
        Intent intent = getIntent();
        // Unchecked cast of the serialized list; it is null when the extra is absent.
        wallpaperItems = (ArrayList<WallpaperItem>) intent.getSerializableExtra("allImages");
        adWarningLayout = (RelativeLayout) findViewById(R.id.adWarning);
        adWarningLayout.setVisibility(View.GONE);

        // Without images there is nothing to show, so finish with an error
        if (wallpaperItems != null) {
            final ViewPager pager = (ViewPager) findViewById(R.id.pager);
            FullScreenPagerAdapter fragmentPagerAdapter =
                    new FullScreenPagerAdapter(FullScreenViewActivity.this, wallpaperItems);
            pager.setAdapter(fragmentPagerAdapter);

            // Track page changes
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int position) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Writes the static index that every action, the favorite icon and
                    // finishWithResult use to find the current item.
                    WallpaperFragment.selectedIndex = position;
                    updateFavoriteIcon(); // reflect the current page's favorite status
                    // A pending warning turns into the interstitial on this change, and counting
                    // restarts at 0.
                    if (adPending) {
                        adPending = false;
                        adCounter = 0;
                        adWarningLayout.setVisibility(View.GONE);
                        AdManager.showInterstitialAd(FullScreenViewActivity.this);
                    } else {
                        // Warn about an upcoming interstitial ad after three page changes
                        adCounter++;
                        // The warning appears only if an interstitial is ready; with none ready,
                        // the counter keeps growing until a change finds one ready.
                        if (adCounter >= 3 && AdManager.isInterstitialReady(FullScreenViewActivity.this)) {
                            adWarningLayout.setVisibility(View.VISIBLE);
                            adPending = true;
                        }
                    }
                }
            });

            // Bind the page indicator to the pager
            pageIndicator = (BubblePageIndicator) findViewById(R.id.indicator);
            pageIndicator.setViewPager(pager);

            // Select the current page after a short delay
            pager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 10 ms later, after the adapter and indicator are attached, and moves
                    // the pager to the index chosen before this screen opened.
                    pager.setCurrentItem(WallpaperFragment.selectedIndex);
                }
            }, 10);
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.no_image_error), Toast.LENGTH_SHORT).show();
            // finish() does not return, so the rest of onCreate still runs.
            this.finish();
        }

        // icons and description are paired by index, and the index captured in each listener picks
        // the action: 0 sets the wallpaper, 1 saves, 2 zooms.
        int[] icons = {R.drawable.set, R.drawable.save, R.drawable.zoom};
        String[] description = {
                getResources().getString(R.string.action_set_as_wallpaper),
                getResources().getString(R.string.action_save),
                getResources().getString(R.string.action_zoom)
        };
        final FloatingActionMenu floatingMenu = (FloatingActionMenu) findViewById(R.id.floating_menu);
        floatingMenu.setClosedOnTouchOutside(true);
        for (int i = 0; i < 3; i++) {
            FloatingActionButton menuItem = new FloatingActionButton(this);
            menuItem.setButtonSize(FloatingActionButton.SIZE_MINI);
            menuItem.setLabelText(description[i]);
            menuItem.setImageResource(icons[i]);
            menuItem.setColorNormalResId(R.color.action_bar);
            menuItem.setColorPressedResId(R.color.colorAccent);
            menuItem.setColorRippleResId(R.color.white);
            floatingMenu.addMenuButton(menuItem);
            final int index = i;
            menuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (index) {
                        case 0:
                            // Won't act if the current image is still being loaded
                            if (!wallpaperItems.get(WallpaperFragment.selectedIndex).isDisplayed()) {
                                // Returns without closing the menu, so the user can tap again once
                                // the image is shown.
                                return;
                            }
                            openSetWallpaper();
                            floatingMenu.close(false);
                            break;
                        case 1:
                            if (!wallpaperItems.get(WallpaperFragment.selectedIndex).isDisplayed()) {
                                return;
                            }
                            // Check for permission in Android 6 or above and ask for permission
                            if (!hasStoragePermission()) {
                                // Request code 2 routes the answer to the save branch of
                                // onRequestPermissionsResult, which saves once permission is
                                // granted.
                                ActivityCompat.requestPermissions(FullScreenViewActivity.this, new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            } else {
                                // else save the image
                                saveImageToStorage();
                            }
                            floatingMenu.close(true);
                            break;
                        case 2:
                            if (!wallpaperItems.get(WallpaperFragment.selectedIndex).isDisplayed()) {
                                return;
                            }
                            openZoomView();
                            floatingMenu.close(false);
                            break;
                    }
                }
            });
        }

        // The flag is read and then cleared right here, so a true value suppresses exactly this
        // one interstitial.
        if (!fromSubActivity) {
            AdManager.showInterstitialAd(this);
        }
        fromSubActivity = false;
        AdManager.loadBannerAd(this, false);


        // Set custom toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView toolTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // createFromAsset throws if fonts/font.ttf is missing from the assets.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
        toolTitle.setTypeface(font);

        ActionBar actionBar = getSupportActionBar();

        // Configure the action bar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setBackgroundDrawable(new ColorDrawable(
                                    ContextCompat.getColor(this, R.color.action_bar)));
        }
    }

    // set up options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fullscreen_menu, menu);
        // Keeping the menu lets updateFavoriteIcon change the icon later; the isFavorite value
        // captured next is the baseline that finishWithResult compares against.
        this.optionsMenu = menu;

        // Check if selected image is favorite
        isFavorite = favoriteStore.isFavorite(wallpaperItems.get(WallpaperFragment.selectedIndex).getName());
        updateFavoriteIcon();

        return true;
    }

    private boolean hasStoragePermission() {
        boolean hasPermission = true;
        // Below Android 6 the permission is granted at install time, so only M and later need the
        // runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return hasPermission;
    }

    /**
     * Update the favorite icon in the options menu
     */
    private void updateFavoriteIcon() {
        // Needs both the store and the menu, so nothing changes before onCreateOptionsMenu has
        // run. Item 0 of fullscreen_menu is the item whose icon shows favorite status, and the
        // status is read from the store, not from isFavorite.
        if (favoriteStore != null) {
            if (optionsMenu != null) {
                if (favoriteStore.isFavorite(wallpaperItems.get(WallpaperFragment.selectedIndex).getName())) {
                    // Set selected favorite icon
                    optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.favorite_on));
                } else {
                    // Set selected not favorite icon
                    optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.favorite_off));
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class ImageLoadTask extends AsyncTask<Void, Void, Void> {

        private Exception loadError;
        private ImageView imageView;
        private int position;

        ImageLoadTask(ImageView imageView, int position) {
            this.imageView = imageView;
            this.position = position;
        }

        /**
         * Looks in internal storage under the item's name; a zero-length file counts as missing,
         * so an empty download is fetched again.
         */
        private boolean isImageCached(String filename) {
            File dest = new File(getFilesDir() + File.separator
                    + filename);
            boolean exists = dest.exists();
            // Treat empty files as not cached
            if (exists && dest.length() == 0) {
                exists = false;
            }
            return exists;
        }

        private void retryLoad() {
            noInternetView.setVisibility(View.VISIBLE);
            // The new task starts on the main thread after 5000 ms, unless onDestroy drops it.
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentLoader = new ImageLoadTask(imageView, position);
                    currentLoader.execute();
                }
            }, 5000);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A task cancelled before it starts skips the download and finishes with no error.
            if (isCancelled()) {
                return null;
            }
            try {
                // Check the image is cached, otherwise cache it
                if (!isImageCached(wallpaperItems.get(position).getName())) {
                    // Files are stored by item name directly in getFilesDir, the same path that
                    // isImageCached, sharing and the Picasso load use; tmpDir is passed to the
                    // downloader.
                    File dest = new File(getFilesDir() + File.separator
                            + wallpaperItems.get(position).getName());
                    File tmpDir = new File(getFilesDir() + "/tmp/");
                    if (!tmpDir.exists() && !tmpDir.mkdir()) {
                        throw new Exception("Can't create tmp dir");
                    }

                    // Download the file
                    FileDownloader.downloadFile(
                            wallpaperItems.get(position).getThumbUrl(),
                            dest, tmpDir, !isCancelled());

                    // Throw retry exception if the file isn't cached.
                    // We can't load it into Picasso.
                    if (!isImageCached(wallpaperItems.get(position).getName())) {
                        // This message makes onPostExecute start a new task at once, while any
                        // other error waits 5 s.
                        throw new Exception("retry");
                    }
                }
            } catch(Exception ex) {
                // The error is kept for onPostExecute, which runs on the main thread where the
                // views can be touched.
                loadError = ex;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // A task that ends after the screen is gone neither retries nor shows its image.
            if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            // A "retry" message restarts the load immediately. Any other error, including one with
            // a null message, shows the no-internet text and retries through retryLoad.
            if (loadError != null) {
                String msg = loadError.getMessage();
                if (msg != null) {
                    Log.d(TAG, msg);
                    if (msg.equals("retry")) {
                        currentLoader = new ImageLoadTask(imageView, position);
                        currentLoader.execute();
                        return;
                    }
                }
                retryLoad();
            } else if (imageView == null) {
            } else {
                // Reached only with a view to fill; a null imageView ends the task with nothing
                // shown and the progress bar still visible.
                RequestCreator creator = Picasso.get()
                        .load(getBaseContext()
                                .getFileStreamPath(wallpaperItems.get(position).getName()));

                creator.centerCrop();
                creator.fit();
                // The callback sets the item's displayed flag, which gates set, save, zoom, share
                // and favorite; after a failed load they keep doing nothing.
                creator.into(imageView, new Callback() {
                    @Override
                    public void onError(Exception e) {
                        if (wallpaperItems != null) {
                            wallpaperItems.get(position).setDisplayed(false);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (wallpaperItems != null) {
                            wallpaperItems.get(position).setDisplayed(true);
                        }
                    }
                });
                // The progress bar is hidden as soon as Picasso starts, not when the image has
                // finished loading.
                progressBar.setVisibility(View.GONE);
                noInternetView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the image for a given position into a view, replacing currentLoader with the new task.
     */
    public void loadImage(ImageView imageView, int position) {
        progressBar.setVisibility(View.VISIBLE); // display progress bar
        currentLoader = new ImageLoadTask(imageView, position);
        currentLoader.execute();
    }

    private void openSetWallpaper() {
        Intent i = new Intent(FullScreenViewActivity.this, SetWallpaperActivity.class);
        i.putExtra("selectedImage", wallpaperItems.get(WallpaperFragment.selectedIndex));
        // Request code 0 is what onActivityResult checks before closing this screen after a
        // wallpaper has been set.
        startActivityForResult(i, 0);
    }

    private void openZoomView() {
        Intent i = new Intent(FullScreenViewActivity.this, ZoomActivity.class);
        i.putExtra("selectedImage", wallpaperItems.get(WallpaperFragment.selectedIndex));
        startActivity(i);
    }

    /**
     * Stores the current image to user accessible area
     */
    private void saveImageToStorage() {
        try {
            // Get user accessible app file path for the selected image
            File file = imageFiles.copyToPictures(wallpaperItems.get(WallpaperFragment.selectedIndex).getName());
            // A null or missing file is thrown into the catch block, so both failure paths show
            // the same toast.
            if (file != null && file.exists()) {
                Toast.makeText(FullScreenViewActivity.this,
                        getString(R.string.toast_saved).replace("#", "\"" + file.getAbsolutePath() + "\""),
                        Toast.LENGTH_LONG).show();
            } else {
                throw new Exception(getString(R.string.toast_saved_failed));
            }
        } catch (Exception ex) {
            Toast.makeText(FullScreenViewActivity.this,
                    getString(R.string.toast_saved_failed),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible again, for example on returning from the zoom
        // screen, so the indicator follows the static index.
        super.onStart();
        // Sync the page indicator with the selected image
        pageIndicator.setCurrentItem(WallpaperFragment.selectedIndex);
    }

    // When menu item is selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // get selected item id
        switch (item.getItemId()) {
            case android.R.id.home:
                finishWithResult();
                return true;
            // Shares the cached file in internal storage, the same file the page displays.
            case R.id.action_share:
                // Won't act if the current image is still being loaded
                if (!wallpaperItems.get(WallpaperFragment.selectedIndex).isDisplayed()) {
                    return true;
                }
                // Share image
                imageFiles.shareImage(this, getBaseContext()
                        .getFileStreamPath(wallpaperItems.get(WallpaperFragment.selectedIndex).getName()));
                return true;
            // The toggle reads the store rather than isFavorite, so each tap flips the state
            // again.
            case R.id.action_favorite:
                // Won't act if the current image is still being loaded
                if (!wallpaperItems.get(WallpaperFragment.selectedIndex).isDisplayed()) {
                    return true;
                }
                // Add or remove the current image as favorite
                int messageId;
                if (favoriteStore.isFavorite(wallpaperItems.get(WallpaperFragment.selectedIndex).getName())) {
                    favoriteStore.removeFavorite(wallpaperItems.get(WallpaperFragment.selectedIndex).getName());
                    messageId = R.string.favorites_remove;
                } else {
                    favoriteStore.addFavorite(wallpaperItems.get(WallpaperFragment.selectedIndex).getName());
                    messageId = R.string.favorites_add;
                }
                Toast.makeText(FullScreenViewActivity.this,
                        getString(messageId),
                        Toast.LENGTH_LONG).show();
                updateFavoriteIcon();
                return true;
            default:
                // Unhandled items are still reported as consumed.
                return true;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.pauseBannerAd(false);
        // Passing null removes every pending retry, so no new task starts after destruction; the
        // running task is then cancelled with interruption.
        retryHandler.removeCallbacksAndMessages(null);
        if (currentLoader != null) {
            currentLoader.cancel(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the set-wallpaper screen closes this one. It flags
        // MainActivity to refresh and makes the next opening of this screen skip its interstitial.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            MainActivity.pendingRefresh = true;
            FullScreenViewActivity.fromSubActivity = true;
            finishWithResult();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openSetWallpaper();
                    return;
                }
            } break;
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImageToStorage();
                    return;
                }
            } break;
            default:
                return;
        }
        // Reached only after a denied or empty answer for codes 1 or 2; any other code returns
        // without a toast.
        Toast.makeText(this, getString(R.string.external_storage_permission), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        // Banner retries stop while the screen is paused and are scheduled again in onResume.
        AdManager.cancelBannerRetry(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        AdManager.scheduleBannerRetry(false);
        super.onResume();
    }
}
