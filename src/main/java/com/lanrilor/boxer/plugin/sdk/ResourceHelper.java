package com.lanrilor.boxer.plugin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A helper class for getting drawables and resources
 */
public final class ResourceHelper
{
    private ResourceHelper()
    {
        // prevent instantiation
    }

    /**
     * Load a drawable from a package
     *
     * @param context        The context
     * @param drawableRes    a drawable resource id
     * @param packagePostFix The name of the package holding the drawable
     * @return a drawable, or null if the id was -1
     * @throws PackageManager.NameNotFoundException if the package didn't exist
     */
    @Nullable
    public static Drawable loadDrawable( @NonNull Context context,
                                         @DrawableRes int drawableRes,
                                         @Nullable String packagePostFix )
            throws PackageManager.NameNotFoundException
    {
        // A drawableRes of -1 returns null without touching the PackageManager. Otherwise the
        // package must be installed, or NameNotFoundException is thrown, and the id is resolved
        // against that package's resources.
        return drawableRes == -1?
                null
                : context.getPackageManager()
                         .getResourcesForApplication( packagePostFix )
                         .getDrawable( drawableRes );
    }
}
