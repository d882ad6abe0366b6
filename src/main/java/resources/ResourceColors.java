/*
 * Reads colors and drawables through ContextCompat, which resolves them in the given context's
 * theme; DrawableLoader's context overloads delegate their drawable lookups here.
 */
package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/** Colors and drawables of the app's resources, in the context's theme. */
public final class ResourceColors {

    /**
     * Only static helpers, so no instances.
     */
    private ResourceColors() {
    }

    @ColorInt
    public static int getColor(@NonNull Context context, @ColorRes int colorRes) {
        // Returns a packed ARGB value, not the resource id.
        return ContextCompat.getColor(context, colorRes);
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableRes) {
        // May return null, so callers must check the drawable before using it.
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
