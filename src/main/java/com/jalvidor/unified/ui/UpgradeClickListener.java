/*
 * A dialog button listener that asks the upgrade manager to start the upgrade for the given
 * activity and then dismisses the dialog. It holds both objects strongly for as long as the dialog
 * holds the listener.
 */
package com.jalvidor.unified.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.jalvidor.core.features.upgrade.UpgradeManager;

/**
 * Click listener that starts the pending upgrade and dismisses the dialog.
 */
public final class UpgradeClickListener implements DialogInterface.OnClickListener {

    public final UpgradeManager upgradeManager;
    public final FragmentActivity activity;

    public UpgradeClickListener(UpgradeManager upgradeManager, FragmentActivity activity) {
        this.upgradeManager = upgradeManager;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The upgrade starts before the dialog is dismissed, and the button pressed makes no
        // difference.
        upgradeManager.startUpgrade(activity);
        dialog.dismiss();
    }
}
