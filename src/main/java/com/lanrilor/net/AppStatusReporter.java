/*
 * Offers one shared reporter instance that logs an app status record and then hands it to
 * OperationalDataInitializer.INSTANCE.reportEvent.
 */
package com.lanrilor.net;

import com.lanrilor.login.OperationalDataInitializer;

import org.jetbrains.annotations.NotNull;

import util.Logger;

public final class AppStatusReporter {
    @NotNull
    public static final AppStatusReporter instance = new AppStatusReporter();

    public final void reportAppStatus(@NotNull final OpAppStatusData appStatusData) {

        Logger.i("AppStatusReport", "reporting appStatus and appStatusAction to OpData " + appStatusData);
        OperationalDataInitializer.INSTANCE.reportEvent(appStatusData);
    }
}
