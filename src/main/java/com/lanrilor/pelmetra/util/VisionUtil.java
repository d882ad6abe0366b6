package com.lanrilor.pelmetra.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * Simple utility class
 */
public final class VisionUtil
{
    private VisionUtil()
    {}

    public static float dpToPx(float dp, @NonNull final Context context)
    {
        // Scale is densityDpi over the 160 dpi baseline, so 10 dp at 480 dpi gives 30 px.
        return (context.getResources().getDisplayMetrics().densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT) * dp;
    }

    public static float pxToDp(float px, @NonNull final Context context)
    {
        // Inverse of dpToPx, so 30 px at 480 dpi gives 10 dp.
        return px / (context.getResources().getDisplayMetrics().densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Ensures that user email has basic validation (i.e. not null, not empty, contains an @
     * and a . after the @).
     *
     * @param email  The email to be validated.
     * @return  True if email properly formatted.  False, otherwise.
     */
    public static boolean isValidEmail(final String email)
    {
        if (!TextUtils.isEmpty(email))
        {
            int indexAt = email.lastIndexOf('@');
            int indexDot = email.lastIndexOf('.');

            if (indexAt > 0)
            {
                //Ensures that the the '@' appears before the last '.' An email passed here that doesn't meet these
                // requirements is not properly formatted.
                return indexDot > 1 && indexAt < indexDot;
            }
        }

        return false;

    }
}
