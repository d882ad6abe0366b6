/*
 * A stateless dialog button listener that dismisses the dialog whatever button was pressed, so one
 * shared INSTANCE serves every dialog.
 */
package com.jalvidor.unified.ui;

import android.content.DialogInterface;

/**
 * Click listener that simply dismisses the dialog.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
