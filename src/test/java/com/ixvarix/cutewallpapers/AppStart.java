/*
 * Runs the whole app under Robolectric against a local WallpaperServer and reports what the first
 * screen shows. It finds the launcher activity through the package manager and drives it to
 * resumed. It then waits until the grid has items and its first thumbnail has a drawable, and
 * finally prints the title, the tiles and the banner state and draws the window into a PNG. The
 * qualifiers fix the screen size and density of that picture.
 */
package com.ixvarix.cutewallpapers;

import static com.ixvarix.cutewallpapers.TestHost.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.ixvarix.cutewallpapers.util.WallpaperItem;
import com.ixvarix.vaporwavewallpapers.R;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import wallpaperserver.WallpaperServer;

/**
 * The app's start, with Robolectric as the host: mvn test -Dtest=AppStart (left out of the plain
 * test run). Starts the wallpaper server, launches the app at its launcher activity, waits for the
 * grid, prints what the main screen shows and saves it as target/screen.png.
 */
@RunWith(InstallProvidersRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        WallpaperServer server = TestHost.startServer(TestHost.IMAGES);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Building the class from the launch intent's component makes the run follow whichever
        // activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

        // The cast holds because WallpaperFragment's view is the RecyclerView returned by its
        // onCreateView, found here under the fragment's id.
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.wallpaper_fragment);
        // The wait covers the list task and the image loads. Only a drawable in the first tile's
        // thumbnail shows that an image has actually arrived.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable() != null);
        // A further second of idling lets the other tiles and the ad loads settle before the
        // screen is read.
        TestHost.idle(1000);

        System.out.println("Title: " + ((TextView) main.findViewById(R.id.toolbar_title)).getText());
        // items is the adapter's private mixed list that showList builds, with NativeAd objects
        // for ad tiles and WallpaperItem objects for everything else.
        List<?> tiles = ReflectionHelpers.getField(grid.getAdapter(), "items");
        System.out.println("Grid: " + tiles.size() + " tiles");
        for (Object tile : tiles) {
            System.out.println(tile instanceof NativeAd ? "  ad tile: " + ((NativeAd) tile).getHeadline()
                    : "  wallpaper: " + ((WallpaperItem) tile).getName());
        }
        boolean banner = main.findViewById(R.id.adView).getVisibility() == View.VISIBLE;
        System.out.println("Banner: " + (banner ? "shown" : "hidden"));

        View window = main.getWindow().getDecorView();
        // The decor view is drawn into a bitmap of its own size. Native graphics mode is what
        // gives real pixels here.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png");
        server.stop();
    }
}
