/*
 * Turns a small integer style code into a Typeface, using a built-in system family when the API
 * level offers one and otherwise a bundled Roboto TTF from assets. Asset typefaces are cached in a
 * static map and reused after the first load. A null result means the caller should keep the
 * system default.
 */
package com.lanrilor.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import com.lanrilor.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class Typefaces {

    private static final Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    /**
     * Loads a TTF from the assets folder.
     *
     * @param context   - Application context.
     * @param assetName - Asset to be loaded.
     * @return Will return the desired typeface.
     */
    static Typeface loadAsset(Context context, String assetName) {
        // Check and insert share one lock, so two concurrent callers never both create the same
        // asset.
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(assetName)) {
                Typeface t = Typeface.createFromAsset(context.getAssets(), assetName);
                typefaceCache.put(assetName, t);
            }
            return typefaceCache.get(assetName);
        }
    }


    /**
     * Returns the typeface for the given style code, or null if the system default should be used.
     */
    public static Typeface getTypeface(Context context, int typefaceOctal) {
        String typefaceName = "Roboto-Regular.ttf";
        Typeface typeface = null;

        // Code 1 always loads bold from assets. Codes 2 and 3 use system light from JELLY_BEAN and
        // system medium from LOLLIPOP, otherwise their asset. Code 4 uses system sans-serif from
        // JELLY_BEAN, otherwise Roboto-Regular.
        switch (typefaceOctal) {
            case 1:
                typefaceName = "Roboto-Bold.ttf";
                break;

            case 2:
                typefaceName = "Roboto-Light.ttf";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
                    typefaceName = "";
                }
                break;

            case 3:
                typefaceName = "Roboto-Medium.ttf";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                    typefaceName = "";
                }
                break;

            case 4:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    typeface = Typeface.create("sans-serif", Typeface.NORMAL);
                    typefaceName = "";
                }
                break;

            default:
                // Any other code, e.g. 0, returns null on JELLY_BEAN or later and Roboto-Regular
                // below it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    typefaceName = "";
                }
                break;
        }

        try {
            // An emptied name skips the asset load; if the load throws, the error is logged and
            // null is returned.
            if (typeface == null && !TextUtils.isEmpty(typefaceName)) {
                typeface = Typefaces.loadAsset(context, typefaceName);
            }
        } catch (Exception e) {
            Logger.error("Could not get typeface: " + e.getMessage());
        }
        return typeface;
    }
}
