package com.ixvarix.cutewallpapers.util;

import java.io.Serializable;

/**
 * One wallpaper of the server's list; it travels between screens in intent extras.
 */
public class WallpaperItem implements Serializable {
    /**
     * Also the name of the cached file in app storage and the key in the favorites store.
     */
    private final String name;
    private final String imageUrl;
    private final String thumbUrl;
    /** The viewer's flag: set once Picasso has shown the cached image. */
    private boolean displayed = false;
    /** The grid's flag: the thumbnail's last load succeeded. */
    private boolean loaded = false;

    public WallpaperItem(String name, String imageUrl, String thumbUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    /**
     * The grid sets this; the viewer's flag is kept separately in displayed.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
