/*
 * Supplies typefaces for the UI. The medium one is created once and cached in a volatile field. It
 * uses the system family on Lollipop and later, and a bundled font asset on earlier versions.
 */
package com.lanrilor.pelmetra.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;

import pelmetra.lanrilor.com.visionuxlibrary.R;

/**
 * Helper for font class {@link Typeface} retrieval.
 *
 */

public final class TypefaceUtils
{
    private static volatile Typeface mediumTypeface;

    private TypefaceUtils()
    {
    }

    @NonNull
    public static Typeface getMediumTypeface(@NonNull final Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if (mediumTypeface == null)
            {
                // On API 21 and later the family name alone selects the medium weight, so context
                // is not used.
                mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            }
        }
        else
        {
            if (mediumTypeface == null)
            {
                synchronized (TypefaceUtils.class)
                {
                    // The asset file name comes from a string resource.
                    final String fontFileName = context.getResources().getString(R.string.roboto_medium_font_file);
                    mediumTypeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
                }
            }
        }

        return mediumTypeface;
    }

    @NonNull
    public static Typeface getRegularTypeface()
    {
        // Not cached: every call asks Typeface.create again.
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }
}
