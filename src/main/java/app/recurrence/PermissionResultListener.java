/*
 * Callback for the outcome of a permission request; permissions and grantResults are parallel
 * arrays, as in Android's request-permissions result.
 */
package app.recurrence;

import annotation2.NonNull2;

public interface PermissionResultListener {
    void onRequestPermissionsResult(int requestCode,
                                    @NonNull2 String[] permissions,
                                    @NonNull2 int[] grantResults);
}
