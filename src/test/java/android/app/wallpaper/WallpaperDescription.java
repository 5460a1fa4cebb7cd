package android.app.wallpaper;

/**
 * Host fix, for tests only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class in its method signatures and fails to load on SDK 35, which lacks it. The shadow's
 * Android 16 methods never run on SDK 35; this empty class only lets the shadow load.
 */
public final class WallpaperDescription {
}
