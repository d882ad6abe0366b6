/*
 * Exposes a nullable default signature and three on/off settings that cannot be null.
 */
package com.jalvidor.model.api;

import android.support.annotation.Nullable;

public interface BoxerSettings {

    @Nullable
    String getDefaultSignature();

    boolean isNotificationsEnabled();

    boolean isAutoSyncEnabled();

    boolean isOfflineEnabled();
}
