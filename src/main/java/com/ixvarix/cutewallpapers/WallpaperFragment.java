package com.ixvarix.cutewallpapers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvarix.cutewallpapers.adapter.PhotoGridAdapter;
import com.ixvarix.cutewallpapers.util.PreferenceStore;
import com.ixvarix.cutewallpapers.util.WallpaperItem;
import com.ixvarix.vaporwavewallpapers.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The grid of wallpapers read from the wallpaper server, or of the favorites among them, with
 * native ad tiles between them.
 */
public class WallpaperFragment extends Fragment {

    /**
     * Index of the opened wallpaper in the list handed to FullScreenViewActivity as "allImages".
     */
    public static int selectedIndex = 0;

    private final ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    private final ArrayList<NativeAd> nativeAds = new ArrayList<>();
    private int requestedAds = 0;
    private boolean favoritesOnly = false;
    private RecyclerView recyclerView;
    private int itemSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int columns = getResources().getInteger(R.integer.grid_columns);
        // Square tiles from integer division, e.g. 1080 px wide over 3 columns gives 360 px; any
        // remainder is dropped.
        itemSize = getResources().getDisplayMetrics().widthPixels / columns;
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        loadWallpapers();
        return recyclerView;
    }

    /**
     * Reads the list of wallpapers from the server again and shows it.
     */
    public void loadWallpapers() {
        // Each call starts its own task; when calls overlap, the task that finishes last fills the
        // list.
        new WallpaperListTask().execute(getString(R.string.wallpapers_url));
    }

    public void showFavorites(boolean favoritesOnly) {
        this.favoritesOnly = favoritesOnly;
        showList();
    }

    /**
     * Fills the grid with the wallpapers (or the favorites among them) and a native ad after every
     * native_ad_every of them, while loaded ads last.
     */
    private void showList() {
        // Read on every render so favorites changed in the viewer show up.
        PreferenceStore favoriteStore = new PreferenceStore(getActivity());
        final ArrayList<WallpaperItem> shown = new ArrayList<>();
        for (WallpaperItem item : wallpapers) {
            if (!favoritesOnly || favoriteStore.isFavorite(item.getName())) {
                shown.add(item);
            }
        }
        int adEvery = getResources().getInteger(R.integer.native_ad_every);
        final List<Object> items = new ArrayList<>();
        for (int i = 0; i < shown.size(); i++) {
            items.add(shown.get(i));
            // Ad slot number for this position, e.g. with native_ad_every 4: index 3 takes ad 0,
            // index 7 takes ad 1. native_ad_every must be at least 1, or the division throws.
            int ad = (i + 1) / adEvery - 1;
            // No ad after the last wallpaper, and a slot stays empty until its ad has arrived.
            // Slots count positions in the shown list, so the favorites view reuses the first ads.
            if ((i + 1) % adEvery == 0 && i + 1 < shown.size() && ad < nativeAds.size()) {
                items.add(nativeAds.get(ad));
            }
        }
        PhotoGridAdapter adapter = new PhotoGridAdapter(items, itemSize);
        adapter.setOnItemClickListener(new PhotoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The viewer's list holds no ad tiles, so its index is the wallpaper's, not the
                // grid position.
                selectedIndex = shown.indexOf(items.get(position));
                Intent intent = new Intent(getActivity(), FullScreenViewActivity.class);
                intent.putExtra("allImages", shown);
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(intent, 1);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Asks for the native ads that the list has room for and shows each as it arrives.
     */
    private void loadNativeAds() {
        // One ad per full group that still has a wallpaper after it, e.g. every 4: 9 wallpapers
        // need 2, 8 need 1. An empty list gives (0 - 1) / 4 = 0.
        int needed = (wallpapers.size() - 1) / getResources().getInteger(R.integer.native_ad_every);
        // With no ad listener, a slot whose load fails stays without an ad.
        AdLoader adLoader = new AdLoader.Builder(getActivity(), getString(R.string.native_ad_unit_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // Ads join in arrival order, and each one rebuilds the whole grid.
                        nativeAds.add(ad);
                        // An ad can arrive after the fragment has left its activity, when showList
                        // could not use getActivity.
                        if (isAdded()) {
                            showList();
                        }
                    }
                })
                .build();
        // requestedAds is never reset, so a reload asks only for slots beyond those already
        // requested.
        for (; requestedAds < needed; requestedAds++) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK: a favorite changed in the viewer
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadWallpapers();
        }
    }

    /**
     * Reads the server's list off the main thread; null when it can't be read.
     */
    @SuppressLint("StaticFieldLeak")
    private class WallpaperListTask extends AsyncTask<String, Void, List<WallpaperItem>> {

        @Override
        protected List<WallpaperItem> doInBackground(String... urls) {
            try (Scanner scanner = new Scanner(new URL(urls[0]).openStream(), "UTF-8")) {
                // "\A" makes the whole body one token; an empty body throws in next() and ends as
                // null.
                JSONArray array = new JSONArray(scanner.useDelimiter("\\A").next());
                List<WallpaperItem> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    list.add(new WallpaperItem(item.getString("name"),
                            item.getString("imageUrl"), item.getString("thumbUrl")));
                }
                return list;
            } catch (Exception ex) {
                // Any failure, whether network, malformed JSON or a single item lacking a key,
                // drops the whole list.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<WallpaperItem> list) {
            // The task may finish after the fragment has left its activity.
            if (!isAdded()) {
                return;
            }
            // Cleared before the null check, so a failed load shows an empty grid rather than the
            // previous list.
            wallpapers.clear();
            if (list == null) {
                Toast.makeText(getActivity(), R.string.wallpapers_load_error, Toast.LENGTH_SHORT).show();
            } else {
                wallpapers.addAll(list);
                // Ads are asked for only once a list has arrived.
                loadNativeAds();
            }
            showList();
        }
    }
}
