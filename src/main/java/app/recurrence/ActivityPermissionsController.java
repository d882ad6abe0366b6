/*
 * Lets an Activity-based host request runtime permissions, either on their own or with a listener
 * registered for the result, and later remove that listener. The host also receives permission
 * results itself.
 */
package app.recurrence;

import android.app.Activity;

import annotation2.NonNull2;

public interface ActivityPermissionsController extends PermissionResultListener {

    @NonNull2
    Activity getActivity();

    void requestSystemPermissions(@NonNull2 final String[] permissions);

    void requestPermissionsWithListener(@NonNull2 final String[] permissions, @NonNull2 final PermissionResultListener listener);

    void removePermissionListener(@NonNull2 final PermissionResultListener listener);
}
