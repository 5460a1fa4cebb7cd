package com.ixvarix.cutewallpapers.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.ixvarix.vaporwavewallpapers.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Does what the viewer offers with an image that it cached in app storage: save, share and set
 * it as the device's wallpaper.
 */
public class WallpaperSetter {
    private final Context context;

    public WallpaperSetter(Context context) {
        this.context = context;
    }

    /**
     * Copies the cached image of that name into the public pictures folder and returns the copy.
     */
    public File copyToPictures(String name) throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the folder only when it is missing; an IOException is thrown when it cannot be
        // created.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Can't create " + folder);
        }
        // Same name as the cached file; an existing picture of that name is overwritten.
        File copy = new File(folder, name);
        // Both streams close even when the copy fails, and a partial copy stays behind.
        try (InputStream in = new FileInputStream(context.getFileStreamPath(name));
             OutputStream out = new FileOutputStream(copy)) {
            FileDownloader.copyStream(in, out);
        }
        return copy;
    }

    /**
     * Offers the file to the apps that take an image, through the app's FileProvider.
     */
    public void shareImage(Activity activity, File file) {
        // The authority must match the FileProvider in the manifest: the package name plus
        // ".fileprovider".
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app open the content URI without storage permission.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.action_share)));
    }

    /**
     * Sets the device's wallpaper from the file.
     */
    public void setWallpaper(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // Closed only after setStream returns, so the wallpaper manager can read the whole
            // file.
            WallpaperManager.getInstance(context).setStream(in);
        }
    }
}
