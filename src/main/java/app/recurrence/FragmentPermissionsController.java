/*
 * Same permission contract as the Activity-based controller, but it exposes a FragmentActivity,
 * whose fragment manager the static helpers in PermissionsRequestHandler use.
 */
package app.recurrence;

import androidx.fragment.app.FragmentActivity;

import annotation2.NonNull2;

public interface FragmentPermissionsController extends PermissionResultListener {

    @NonNull2
    FragmentActivity getActivity();

    void requestSystemPermissions(@NonNull2 final String[] permissions);

    void requestPermissionsWithListener(@NonNull2 final String[] permissions, @NonNull2 final PermissionResultListener listener);

    void removePermissionListener(@NonNull2 final PermissionResultListener listener);
}
