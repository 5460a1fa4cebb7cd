/*
 * Shows a grid of square cells that mixes wallpaper thumbnails and native ads, all drawn from one
 * list of plain Objects. Each entry's runtime type sets its view type: NativeAd becomes 1 and
 * anything else 0. That view type picks the layout in onCreateViewHolder and the binding path in
 * onBindViewHolder. Thumbnails load through Picasso without memory caching and record success or
 * failure on their WallpaperItem, while ads are copied into a NativeAdView. Every cell, photo or
 * ad, gets itemSize for both width and height.
 */
package com.ixvarix.cutewallpapers.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvarix.cutewallpapers.util.WallpaperItem;
import com.ixvarix.vaporwavewallpapers.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries are WallpaperItem or NativeAd; any other type gets view type 0 and fails the
     * WallpaperItem cast when bound.
     */
    private final List<Object> items;

    /**
     * Side length in pixels of every cell. The holder constructors read it, so it must be set
     * before any holder is created.
     */
    private int itemSize;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The click handler calls this without a null check, so it must be set through
     * setOnItemClickListener before a photo cell is tapped.
     */
    private OnItemClickListener listener;

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;

        PhotoViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumbnail gets the same square size that onCreateViewHolder gives the cell's
            // root view.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemSize, itemSize);
            thumbnail.setLayoutParams(lp);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        private NativeAdView adView;

        AdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);

            // Registering each child with the NativeAdView lets populateAdView fetch it back
            // through the matching getter.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemSize, itemSize);
            adView.setLayoutParams(lp);
        }

        NativeAdView getAdView() {
            return adView;
        }
    }

    public PhotoGridAdapter(List<Object> items, int itemSize) {
        this.itemSize = itemSize;

        // Drops each wallpaper URL from Picasso's memory cache so the grid starts from fresh
        // loads; NativeAd entries are skipped.
        for (Object item : items) {
            if (item instanceof WallpaperItem)
                Picasso.get().invalidate(((WallpaperItem) item).getImageUrl());
        }

        this.items = items;
    }

    /**
     * Headline, body and call-to-action are set unconditionally. The icon becomes INVISIBLE when
     * missing and so keeps its space, while a missing price or rating is set to GONE and
     * collapses. setNativeAd runs last, after every view is filled.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks an ad cell and 0 a photo cell; onCreateViewHolder and onBindViewHolder both
        // branch on these values.
        if (items.get(position) instanceof NativeAd)
            return 1;
        else
            return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id changes if the list is reordered.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_item_ad, parent, false);

            // The cast relies on the RecyclerView using a GridLayoutManager, whose LayoutParams
            // are given to children inflated with the RecyclerView as parent.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = itemSize;
            layoutParams.width = itemSize;
            itemView.setLayoutParams(layoutParams);

            return new AdViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_item_photo, parent, false);

            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = itemSize;
            layoutParams.width = itemSize;
            itemView.setLayoutParams(layoutParams);

            return new PhotoViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) != 1) {
            final WallpaperItem wallpaperItem = (WallpaperItem) items.get(position);
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            // NO_CACHE skips reading and writing Picasso's memory cache, so each bind loads again.
            // fit() with centerCrop scales the image to the thumbnail's measured bounds.
            RequestCreator req = Picasso.get().load(wallpaperItem.getImageUrl());
            req.memoryPolicy(MemoryPolicy.NO_CACHE);
            req.centerCrop();
            req.fit();

            req.into(photoViewHolder.thumbnail, new Callback()
            {
                @Override
                public void onSuccess()
                {
                    // A successful load flags the item as loaded, and an error clears the flag.
                    wallpaperItem.setLoaded(true);
                }

                @Override
                public void onError(Exception e)
                {
                    wallpaperItem.setLoaded(false);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time, so the listener receives the position
                    // from the last bind.
                    listener.onItemClick(view, position);
                }
            });
        } else {
            populateAdView((NativeAd) items.get(position), ((AdViewHolder) holder).getAdView());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
