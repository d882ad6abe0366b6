package com.lanrilor.sdk.p2p;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.text.TextUtils;

import com.lanrilor.util.AppPermissionUtility;
import com.lanrilor.util.Logger;

public class ServiceSecurity {
    private static final String TAG = "ServiceSecurity";
    private static final AppPermissionUtility permissionUtility = new AppPermissionUtility();

    /**
     * Obtain the package name of the calling application.
     *
     * @param context the context of the current application.
     * @return the calling package name, or an empty string if it could not be obtained.
     */
    public static String getCallingPackageName(Context context) {
        String packageId = "";
        try {
            // Meaningful only inside a binder call. Otherwise this is this process's own UID.
            int callingUid = Binder.getCallingUid();
            packageId = context.getPackageManager().getNameForUid(callingUid);
            Binder.clearCallingIdentity();

            // Null or empty names, and any exception below, are normalized to "" so callers check
            // only for empty.
            if (packageId == null || packageId.length() <= 0) {
                packageId = "";
            }
        } catch (Exception e) {
            Logger.debug(TAG, " getPackageId().", e);
            packageId = "";
        }
        return packageId;
    }

    /**
     * Check if the calling application is whitelisted to access the service.
     *
     * @param callingPackageName the package name of the calling application.
     * @param context            the context of the current application.
     * @return true if the package is allowed, false otherwise.
     */
    public static boolean hasPermission(String callingPackageName, Context context) {
        // An empty package name is denied without consulting the permission utility.
        if (TextUtils.isEmpty(callingPackageName)) {
            return false;
        } else {
            boolean permission = permissionUtility.isPackageAllowedCached(callingPackageName, context.getPackageManager(), context);
            Logger.debug(TAG, "permission check in " + context.getPackageName() + " for package " + callingPackageName + " returned: " + permission);
            return permission;
        }
    }

    public static boolean isSignatureValid(String signature, PackageManager packageManager) {
        // stated nowhere in the tree; the closed answer
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        // Only NameNotFoundException maps to false. Other exceptions propagate.
        try {
            context.getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
