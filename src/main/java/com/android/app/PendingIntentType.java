package com.android.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The kind of component a {@link PendingIntent} starts. A pending intent that is not asked to be
 * mutable is made immutable, as Android 12 requires one of the two.
 */
public enum PendingIntentType {
    ACTIVITY,
    SERVICE,
    BROADCAST;

    /**
     * @return the pending intent, or null when {@link PendingIntent#FLAG_NO_CREATE} was given and
     *         none exists.
     */
    @Nullable
    public PendingIntent getPendingIntent(@NonNull Context context, int requestCode,
                                          @NonNull Intent intent, int flags) {
        final int allFlags = withMutability(flags);
        switch (this) {
            case ACTIVITY:
                return PendingIntent.getActivity(context, requestCode, intent, allFlags);
            case SERVICE:
                return PendingIntent.getService(context, requestCode, intent, allFlags);
            default:
                return PendingIntent.getBroadcast(context, requestCode, intent, allFlags);
        }
    }

    /**
     * Same as {@link #getPendingIntent(Context, int, Intent, int)}.
     */
    @Nullable
    public PendingIntent create(@NonNull Context context, int requestCode, @NonNull Intent intent,
                                int flags) {
        return getPendingIntent(context, requestCode, intent, flags);
    }

    private static int withMutability(int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (flags & PendingIntent.FLAG_MUTABLE) == 0) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }
}
