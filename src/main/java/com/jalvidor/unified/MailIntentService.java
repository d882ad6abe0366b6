package com.jalvidor.unified;

import android.app.backup.BackupManager;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The mail app's background notifications about its own data.
 */
public final class MailIntentService {

    private MailIntentService() {
    }

    /**
     * Tells the backup service that the app's backed-up data (its preferences) has changed, so a
     * backup pass is scheduled for this package.
     */
    public static void notifyDataChanged(@NonNull Context context) {
        BackupManager.dataChanged(context.getPackageName());
    }
}
