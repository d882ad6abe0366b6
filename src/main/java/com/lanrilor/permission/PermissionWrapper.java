package com.lanrilor.permission;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.lanrilor.util.Logger;

import java.util.List;
import java.util.Map;

/**
 * Wrapper class for checking if a particular runtime permission was
 * granted to the calling process.
 * 
 */
@TargetApi(Build.VERSION_CODES.M)
public final class PermissionWrapper
{
    /**
     * Tag used for every log line written by this class.
     */
    private static final String TAG = "PermissionWrapper";

    private Map<String, List<String>> permissionMap;

    private PermissionWrapper()
    {

    }

    /**
     * Created eagerly, so getInstance never returns null. Until initialize runs, the map is null
     * and every key counts as granted.
     */
    private static PermissionWrapper instance = new PermissionWrapper();

    /**
     * Initializes a PermissionWrapper object with a Map of custom permissions.
     * Map is a collection of pairs, which consist of two parts : some custom permission and a collection of Android permissions
     * associated with that Custom permission, for example: <p>
     * 'MyCustomPermission' ---> [READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] :: This is one pair :: From left to right - this is CustomPermission associated with a List of Android Permissions <p>
     * @param permissionMap the custom permissions mapped to their Android permissions
     * @return a PermissionWrapper which can check provided permissions for availability
     */
    public static synchronized PermissionWrapper initialize(Map<String, List<String>> permissionMap) {
        // Replaces any earlier map instead of merging with it. The caller's map is kept by
        // reference, so later changes the caller makes to it are seen here.
        instance.permissionMap = permissionMap;
        return instance;
    }

    /**
     * Returns an instance of PermissionWrapper.
     * Make sure to call 'initialize' before you call this method.
     * @return the shared PermissionWrapper
     */
    public static synchronized PermissionWrapper getInstance()
    {
        return instance;
    }

    /**
     * Checks if the permissions associated with the provided key are granted.
     * <p>
     * The String is a Key and a Collection of Android Permissions associated with this key.
     * If the permission map holds permissions for this key, they are checked with the PackageManager.
     * If not, it returns true for the permission check.
     * @param permissionKey the key which represents the permission
     * @return true if all the permissions associated with this key have been granted, false otherwise
     */
    public boolean hasPermission(@NonNull Context context, @NonNull String permissionKey)
    {
        boolean hasPermission = true;

        // A null map, or a key with no entry, needs no permissions, so the result stays true.
        if (permissionMap != null && permissionMap.get(permissionKey) != null)
        {
            hasPermission = hasPermissions(context, permissionMap.get(permissionKey).toArray(new String[0]));

        }
        else
        {
            Logger.debug(TAG, " permission Map has not been initialized , considering we don't need permission check ");
        }
        return hasPermission;
    }

    /**
     * Checks if the permissions are available.
     * It uses the {@link PackageManager} to perform the check.
     *
     * @param permissions a collection of permissions to check
     * @return true if all the permissions are available, false otherwise.
     */
    public boolean hasPermissions(@NonNull Context context, @NonNull String[] permissions)
    {
        if (permissions == null)
        {
            throw new IllegalArgumentException();
        }
        boolean hasPermissions = true;

        PackageManager pm = context.getPackageManager();
        // An empty array leaves the result true. Checking goes on after a denial, so every
        // permission gets logged.
        for (int index = 0; index < permissions.length; index++)
        {
            // The check is made against this app's own package name.
            hasPermissions &= (pm.checkPermission(permissions[index],context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
            Logger.verbose(TAG, permissions[index] + " is available ? " + hasPermissions);
        }

        return hasPermissions;
    }

}
