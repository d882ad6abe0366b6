/*
 * Holds one string constant that names the app status report.
 */
package com.lanrilor.net;

import org.jetbrains.annotations.NotNull;

public final class AppStatusReportTag {
    @NotNull
    public static final String APP_STATUS_REPORT = "AppStatusReport";
}
