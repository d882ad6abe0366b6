/*
 * Shared stateless handler for the HTTP deprecation dialog's negative button; it only dismisses
 * the dialog and leaves the accounts untouched.
 */
package com.jalvidor.common.fragment;

import android.content.DialogInterface;

import org.jetbrains.annotations.NotNull;

final class NotNowClickListener implements DialogInterface.OnClickListener {
    public static final NotNowClickListener INSTANCE = new NotNowClickListener();

    @Override
    public final void onClick(@NotNull DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
