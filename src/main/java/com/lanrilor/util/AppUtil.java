package com.lanrilor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import logging.Logger;

/**
 * Reads facts about installed apps from the package manager.
 */
public final class AppUtil
{
    private static final String TAG = "AppUtil";

    private AppUtil()
    {
    }

    /**
     * @return the version name of the given package, or null when the package is not installed
     */
    public static String getAppVersion(Context context, String packageName)
    {
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.error(TAG, "package not found: " + packageName);
            return null;
        }
    }

    /**
     * @return the target SDK version that the app of this context was built for
     */
    public static int getTargetSdkVersion(Context context)
    {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo.targetSdkVersion;
    }

    /**
     * The SDK's sibling app packages that share the clipboard. The list comes from the agent and is
     * stated nowhere in the tree, so it is empty: the clipboard is shared with no other app.
     */
    public static String[] getSdkAppPackages()
    {
        return new String[0];
    }
}
