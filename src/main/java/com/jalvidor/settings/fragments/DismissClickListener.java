/*
 * Button listener that dismisses the dialog it was clicked in; the constructor is package-private,
 * so code outside this package uses the shared INSTANCE.
 */
package com.jalvidor.settings.fragments;

import android.content.DialogInterface;

/**
 * Simple dialog listener that closes the dialog.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();


    DismissClickListener() {
    }

    @Override
    public final void onClick(final DialogInterface owner, final int i) {
        owner.dismiss();
    }
}
