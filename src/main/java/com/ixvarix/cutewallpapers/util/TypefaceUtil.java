package com.ixvarix.cutewallpapers.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class TypefaceUtil {

    /**
     * Replaces the Typeface static field of that name (DEFAULT, MONOSPACE, SERIF, SANS_SERIF) with
     * the font from the asset, so every view that asks for that family gets the app's font.
     */
    public static void overrideFont(Context context, String name, String assetPath) {
        try {
            // A missing asset throws an unchecked exception, which the catch below does not take.
            Typeface font = Typeface.createFromAsset(context.getAssets(), assetPath);
            Field field = Typeface.class.getDeclaredField(name);
            // The Typeface fields are final, so access checks must be turned off before the write.
            field.setAccessible(true);
            // Null target because the field is static; views built earlier keep the old typeface.
            field.set(null, font);
        } catch (ReflectiveOperationException e) {
            Log.e("TypefaceUtil", "Can't override the font " + name, e);
        }
    }
}
