/*
 * Supplies ViewPager pages for a full-screen wallpaper list. The page count comes from the list,
 * and each page is inflated from a layout. The page's image view is handed back to the activity to
 * fill for its position, and removed pages are detached from the container. The activity owns
 * image loading, while the adapter only builds and removes views.
 */
package com.ixvarix.cutewallpapers.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvarix.cutewallpapers.FullScreenViewActivity;
import com.ixvarix.cutewallpapers.util.WallpaperItem;
import com.ixvarix.vaporwavewallpapers.R;

import java.util.ArrayList;

public class FullScreenPagerAdapter extends PagerAdapter {

    private FullScreenViewActivity activity;
    private ArrayList<WallpaperItem> images;

    public FullScreenPagerAdapter(FullScreenViewActivity activity, ArrayList<WallpaperItem> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view returned by instantiateItem is itself the key object, so an identity
        // comparison is enough.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Without an inflater, the container itself becomes the page key and no page view is
        // added.
        if (inflater == null)
            return container;

        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container, false);

        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgFullscreen);

        activity.loadImage(imgDisplay, position);

        // PagerAdapter expects instantiateItem to attach the page to the container before
        // returning it.
        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        container.removeView((RelativeLayout) object);
    }
}
