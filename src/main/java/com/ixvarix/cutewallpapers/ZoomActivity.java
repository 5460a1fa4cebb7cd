/*
 * Makes a bare ImageView the whole content, loads into it the cached file named by the
 * "selectedImage" extra, and scales it with a ScaleGestureDetector. Each pinch step multiplies one
 * shared Matrix in place, so zoom builds up across gestures and nothing resets it.
 */
package com.ixvarix.cutewallpapers;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvarix.cutewallpapers.util.WallpaperItem;
import com.squareup.picasso.Picasso;

/**
 * Shows the image that the viewer cached; a pinch zooms it.
 */
public class ZoomActivity extends AppCompatActivity {
    private final Matrix matrix = new Matrix();
    private ImageView imageView;
    private ScaleGestureDetector scaleDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        // The view applies setImageMatrix only with the MATRIX scale type; under any other type
        // the pinch would change nothing on screen.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        setContentView(imageView);
        WallpaperItem item = (WallpaperItem) getIntent().getSerializableExtra("selectedImage");
        Picasso.get().load(getFileStreamPath(item.getName())).into(imageView);

        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the spot between the fingers fixed. Two
                // steps of 1.1 give 1.21 times the earlier size.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes only to the detector, so pinches are the only gesture with an effect;
        // one-finger drags do not pan.
        return scaleDetector.onTouchEvent(event);
    }
}
