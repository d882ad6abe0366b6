package com.jalvidor.unified.ui;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import app.recurrence.PermissionsRequestHandler;

import v.i_2;
import v.n0_2;

/**
 * A base class to hold data used to execute gesture operations, which can be
 * saved to and restored from a bundle.
 *
 * It contains the id of the view on which the gesture was performed.
 */
public abstract class GestureCallback extends PermissionsRequestHandler {

    /**
     * Key shared by createStateBundle and the Bundle constructor; changing it breaks restoring
     * saved state.
     */
    public static final String VIEW_ID_KEY = "viewId";

    /** The URI of the list row view on which the gesture is being performed. */
    public final  Uri viewId;

    public GestureCallback(final Uri viewId) {
        this.viewId = viewId;
    }

    public GestureCallback(@n0_2 final Bundle bundle) {
        // Restores the uri saved by createStateBundle. A bundle without this key yields a null
        // viewId.
        this.viewId = bundle.getParcelable(VIEW_ID_KEY);
    }

    @Override
    @i_2
    @n0_2
    public Bundle createStateBundle() {
        final Bundle bundle = new Bundle(1);
        bundle.putParcelable(VIEW_ID_KEY, viewId);
        return bundle;
    }

    @Override
    public boolean handleGrantResults(@n0_2 final int[] grantResults) {
        // Only the first result counts, and an empty array counts as not granted.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    @n0_2
    public Uri getViewId() {
        return viewId;
    }
}
