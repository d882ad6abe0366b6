package resources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

/**
 * The drawable of a resource id in the context's theme, under the three names its callers use
 * (the bindings' getDrawable/loadDrawable, the office views' load); each reads it through
 * {@link ResourceColors#getDrawable}, or, given resources and a theme, through
 * {@link ResourcesCompat#getDrawable}.
 */
public final class DrawableLoader {

    private DrawableLoader() {
    }

    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableRes) {
        return ResourceColors.getDrawable(context, drawableRes);
    }

    public static Drawable getDrawable(@NonNull Resources resources, @DrawableRes int drawableRes,
            @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resources, drawableRes, theme);
    }

    public static Drawable load(@NonNull Context context, @DrawableRes int drawableRes) {
        return getDrawable(context, drawableRes);
    }

    public static Drawable load(@NonNull Resources resources, @DrawableRes int drawableRes,
            @Nullable Resources.Theme theme) {
        return getDrawable(resources, drawableRes, theme);
    }

    public static Drawable loadDrawable(@NonNull Context context, @DrawableRes int drawableRes) {
        return getDrawable(context, drawableRes);
    }
}
