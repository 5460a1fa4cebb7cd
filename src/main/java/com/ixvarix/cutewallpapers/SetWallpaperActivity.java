/*
 * Reads the WallpaperItem from the "selectedImage" extra and previews the file of that name from
 * the app's private files with Picasso. A press on the button hands that same file to
 * WallpaperSetter and always ends the activity: RESULT_OK with a toast when setWallpaper returns,
 * RESULT_CANCELED with a failure toast when it throws an IOException.
 */
package com.ixvarix.cutewallpapers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvarix.cutewallpapers.util.WallpaperItem;
import com.ixvarix.cutewallpapers.util.WallpaperSetter;
import com.ixvarix.vaporwavewallpapers.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

/**
 * Shows the image that the viewer cached and sets it as the device's wallpaper; finishes with
 * RESULT_OK once it is set.
 */
public class SetWallpaperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpaper);
        WallpaperItem item = (WallpaperItem) getIntent().getSerializableExtra("selectedImage");
        // getFileStreamPath only builds a path under the app's files directory. If the viewer has
        // not written the file there, FileInputStream throws, which counts as an IOException, and
        // the result is RESULT_CANCELED.
        final File image = getFileStreamPath(item.getName());
        Picasso.get().load(image).fit().centerInside().into((ImageView) findViewById(R.id.imgPreview));

        findViewById(R.id.btnSetWallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    new WallpaperSetter(getApplicationContext()).setWallpaper(image);
                    Toast.makeText(SetWallpaperActivity.this, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                } catch (IOException ex) {
                    Toast.makeText(SetWallpaperActivity.this, R.string.wallpaper_set_failed, Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_CANCELED);
                }
                // finish runs on both paths, so the caller receives exactly one of the two results
                // per press.
                finish();
            }
        });
    }
}
