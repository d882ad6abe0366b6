/*
 * Text constants used when writing logs: section titles, a header marker, a separator line and
 * format strings.
 */
package com.jalvidor.common.logging;

import annotations.NotNull;

/**
 * Titles and formats used when writing log headers and log lines.
 */
public final class LogSections {
    @NotNull
    public static final String LOG_LINE_FORMAT = "%s %s [%s] %s %s";

    @NotNull
    public static final String THREAD_INFO_TITLE = "THREAD INFO";
    @NotNull
    public static final String DEBUG_LOGS_TITLE = "DEBUG LOGS";
    @NotNull
    public static final String DEVICE_INFO_TITLE = "DEVICE INFO";
    @NotNull
    public static final String HEALTH_STATS_TITLE = "HEALTH STATS";
    @NotNull
    public static final String HEALTH_STATUS_TITLE = "HEALTH STATUS";
    @NotNull
    public static final String ACCOUNTS_INFO_TITLE = "ACCOUNTS INFO";
    @NotNull
    public static final String MSGRAPH_CONSENT_TITLE = "MSGRAPH CONSENT";
    @NotNull
    public static final String ENS_INFO_TITLE = "ENS INFO";
    @NotNull
    public static final String SDK_SETTINGS_TITLE = "SDK SETTINGS";
    @NotNull
    public static final String APP_CONFIGURATION_TITLE = "APP CONFIGURATION";

    @NotNull
    public static final String HEADER_MARKER = "###--HEADER--###";
    @NotNull
    public static final String SEPARATOR = "--------------------------------------------------------------";
    /**
     * Formatting with "DEBUG LOGS" gives two blank lines, the separator, a tab-indented title
     * line, the separator again, then a newline.
     */
    @NotNull
    public static final String SECTION_TEMPLATE = "\n\n" + SEPARATOR + "\n\t%s\n" + SEPARATOR + "\n";
}
