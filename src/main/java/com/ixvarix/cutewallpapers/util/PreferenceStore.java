package com.ixvarix.cutewallpapers.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's favorite wallpapers, by name, kept in shared preferences so that they last.
 */
public class PreferenceStore {
    private final SharedPreferences favorites;

    public PreferenceStore(Context context) {
        favorites = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    public boolean isFavorite(String name) {
        // A name never stored reads as not a favorite.
        return favorites.getBoolean(name, false);
    }

    public void addFavorite(String name) {
        favorites.edit().putBoolean(name, true).apply();
    }

    public void removeFavorite(String name) {
        // Removed rather than set to false, so the file holds only favorites; isFavorite reads
        // both the same way.
        favorites.edit().remove(name).apply();
    }
}
