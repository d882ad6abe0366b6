/*
 * Holds a single public string constant used as an analytics key.
 */
package com.lanrilor.net;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsKeys {
    @NotNull
    public static final String ANALYTIC_CRED_TOKEN = "AnalyticCredToken";
}
