package com.jalvidor.core.permissions;

import annotation2.NonNull2;

import app.recurrence.PermissionsRequestHandler;

/**
 * A pending request of a screen that waits on something other than a permission grant (an
 * activity's result, a load): it is kept, saved and restored as the permission requests are, and
 * whatever the permission answer it is handed, it runs.
 */
public abstract class ActivityRequest extends PermissionsRequestHandler {

    @Override
    public boolean handleGrantResults(@NonNull2 final int[] grantResults) {
        return true;
    }
}
