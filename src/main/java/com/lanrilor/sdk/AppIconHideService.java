/*
 * Hides or restores the app's launcher icons by toggling component states. handleAction compares
 * the intent action, ignoring case, with the package-prefixed HIDE_ICON and UNHIDE_ICON actions.
 * Hide disables each activity found by queryLauncherActivities, and unhide enables the standard
 * counterpart of each activity found by queryWorkspaceActivities.
 */
package com.lanrilor.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class AppIconHideService extends AWJobIntentService {

    public static List<ResolveInfo> queryLauncherActivities(Context context, String tempPackageName) {
        PackageManager pm = context.getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(tempPackageName);
        List<ResolveInfo> launcherActivities = pm.queryIntentActivities(mainIntent, 0);
        // Never returns null: an empty list is returned when the package manager yields null, so
        // callers can iterate directly.
        if (launcherActivities != null) {
            return launcherActivities;
        }

        return new ArrayList<>();
    }

    public static List<ResolveInfo> queryWorkspaceActivities(Context context, String tempPackageName) {
        PackageManager pm = context.getPackageManager();

        // Works like queryLauncherActivities but uses the workspace action and category, limited
        // to the given package.
        Intent workspaceLauncherIntent = new Intent("android.intent.action.WORKSPACE_MAIN", null);
        workspaceLauncherIntent.addCategory("android.intent.category.WORKSPACE_LAUNCHER");
        workspaceLauncherIntent.setPackage(tempPackageName);
        List<ResolveInfo> launcherActivities = pm.queryIntentActivities(workspaceLauncherIntent, 0);
        if (launcherActivities != null) {
            return launcherActivities;
        }

        return new ArrayList<>();
    }

    @Override
    public void handleAction(Intent intent) {
        String packageName = getApplicationContext().getPackageName();

        String hideIconAction = packageName + ".HIDE_ICON";
        String unhideIconAction = packageName + ".UNHIDE_ICON";

        // A null intent is ignored, and an action that matches neither string does nothing.
        if (intent != null) {
            if (intent.getAction().equalsIgnoreCase(unhideIconAction)) {
                List<ResolveInfo> launcherActivities = queryWorkspaceActivities(getApplicationContext(), packageName);
                for (ResolveInfo resolveInfo : launcherActivities) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    // Stripping "_WS" maps a workspace entry such as a.Main_WS to a.Main, which is
                    // the component that gets enabled; names without that suffix are enabled
                    // unchanged.
                    ComponentName componentName = new ComponentName(packageName, activityInfo.name.replace("_WS", ""));

                    getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                }
            } else if (intent.getAction().equalsIgnoreCase(hideIconAction)) {
                List<ResolveInfo> launcherActivities = queryLauncherActivities(getApplicationContext(), packageName);
                for (ResolveInfo resolveInfo : launcherActivities) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    ComponentName componentName = new ComponentName(packageName, activityInfo.name);

                    // Disabling with DONT_KILL_APP removes the launcher entries without stopping
                    // the running process.
                    getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
