/*
 * Positive-button handler for the HTTP deprecation dialog. It captures the context, the account
 * list and the fragment when the dialog is built, and on click asks the fragment to open
 * reconfiguration for exactly those accounts before dismissing the dialog.
 */
package com.jalvidor.common.fragment;

import android.content.Context;
import android.content.DialogInterface;

import org.jetbrains.annotations.NotNull;

import java.util.List;

final class ConfigureClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final List accounts;
    private final HttpDeprecationDialogFragment fragment;

    @Override
    public final void onClick(@NotNull DialogInterface dialog, int which) {
        HttpDeprecationDialogFragment targetFragment = this.fragment;
        Context targetContext = this.context;
        targetFragment.redirectToReconfigure(targetContext, this.accounts);
        dialog.dismiss();
    }

    ConfigureClickListener(Context context, List accounts, HttpDeprecationDialogFragment fragment) {
        this.context = context;
        this.accounts = accounts;
        this.fragment = fragment;
    }
}
