/*
 * Checks runtime permissions. The static getters return the permission names, and the instance
 * checks reuse those same strings. Every has-method funnels into hasPermission, which asks
 * PermissionChecker about the calling process or this app. A SecurityException thrown during the
 * check is logged, sent to the error reporter and turned into a denied result instead of being
 * propagated.
 */
package com.jalvidor.permissions;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.injection.ObjectGraphController;

public class PermissionUtils {
    private static final String TAG = Logging.subTag("PermissionUtils");

    /**
     * The constructor is package-private, so outside this package instances come only through
     * PermissionUtilsModule.
     */
    PermissionUtils() {
    }

    @NonNull
    public static String getCalendarPermission() {
        return "android.permission.READ_CALENDAR";
    }

    @NonNull
    public static String getContactsPermission() {
        return "android.permission.READ_CONTACTS";
    }

    @NonNull
    public static String getStoragePermission() {
        return "android.permission.READ_EXTERNAL_STORAGE";
    }

    @NonNull
    public static String getCameraPermission() {
        return "android.permission.CAMERA";
    }

    public boolean hasCallPhonePermission(@NonNull Context context) {
        return hasPermission(context, "android.permission.CALL_PHONE");
    }

    public boolean hasPhoneStatePermission(@NonNull Context context) {
        return hasPermission(context, "android.permission.READ_PHONE_STATE");
    }

    public boolean hasContactsPermission(@NonNull Context context) {
        return hasPermission(context, getContactsPermission());
    }

    public boolean hasStoragePermission(@NonNull Context context) {
        return hasPermission(context, getStoragePermission());
    }

    public boolean hasCalendarPermission(@NonNull Context context) {
        return hasPermission(context, getCalendarPermission());
    }

    public boolean hasCameraPermission(@NonNull Context context) {
        return hasPermission(context, getCameraPermission());
    }

    public boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        // The initial true is never returned: the try branch and the catch branch both overwrite
        // it, and any other exception propagates.
        boolean hasPermission = true;
        try {
            // Only PERMISSION_GRANTED counts as granted; PermissionChecker's denied results,
            // including the app-op denial, all give false.
            hasPermission = PermissionChecker.checkCallingOrSelfPermission(
                    context, permission) == PermissionChecker.PERMISSION_GRANTED;
        } catch (SecurityException e) {
            LogUtils.e(TAG, e, "A security exception occurred checking for permission %s", permission);
            ObjectGraphController.getObjectGraph().getErrorReporter().reportException(e);
            hasPermission = false;
        }
        return hasPermission;
    }
}
