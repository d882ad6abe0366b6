/*
 * Holds string names for telemetry providers. Provider tags extend one root tag, and each provider
 * class name joins a tag with a short provider name, separated by dots.
 */
package app.telemetry.constants;

import annotations.NotNull;

/**
 * Constants for telemetry providers.
 */
@SuppressWarnings("unused")
public final class TelemetryProviderConstants {

    /**
     * The package name is independent of PROVIDER_TAG; none of the other constants is built from
     * it.
     */
    @NotNull
    public static final String PACKAGE_NAME = "com.telemetrysdk.providers";
    @NotNull
    public static final String PROVIDER_TAG = "zt.telemetry.provider";
    /**
     * Each kind tag appends a suffix to the root tag, so the pull tag is
     * "zt.telemetry.provider.pull".
     */
    @NotNull
    public static final String PULL_PROVIDER_TAG = PROVIDER_TAG + ".pull";
    @NotNull
    public static final String PUSH_PROVIDER_TAG = PROVIDER_TAG + ".push";
    @NotNull
    public static final String ETL_PROVIDER_TAG = PROVIDER_TAG + ".etl";

    @NotNull
    public static final String INTERNAL_BASE_PULL_PROVIDER_NAME = "InternalBasePullProvider";
    /**
     * Joins the pull tag and the short name, which gives
     * "zt.telemetry.provider.pull.InternalBasePullProvider".
     */
    @NotNull
    public static final String INTERNAL_BASE_PULL_PROVIDER_CLASS = PULL_PROVIDER_TAG + "."  +
            INTERNAL_BASE_PULL_PROVIDER_NAME;

    @NotNull
    public static final String INTERNAL_BASE_PUSH_PROVIDER_NAME = "InternalBasePushProvider";
    /**
     * The push class names follow the same rule, so this one is
     * "zt.telemetry.provider.push.InternalBasePushProvider".
     */
    @NotNull
    public static final String INTERNAL_BASE_PUSH_PROVIDER_CLASS = PUSH_PROVIDER_TAG + "."  +
            INTERNAL_BASE_PUSH_PROVIDER_NAME;

    @NotNull
    public static final String EXTERNAL_BASE_PULL_PROVIDER_NAME = "ExternalBasePullProvider";
    @NotNull
    public static final String EXTERNAL_BASE_PULL_PROVIDER_CLASS = PULL_PROVIDER_TAG + "."  +
            EXTERNAL_BASE_PULL_PROVIDER_NAME;

    @NotNull
    public static final String EXTERNAL_BASE_PUSH_PROVIDER_NAME = "ExternalBasePushProvider";
    @NotNull
    public static final String EXTERNAL_BASE_PUSH_PROVIDER_CLASS = PUSH_PROVIDER_TAG + "."  +
            EXTERNAL_BASE_PUSH_PROVIDER_NAME;

    /**
     * Shared instance of a class whose members are otherwise all static constants.
     */
    @NotNull
    public static final TelemetryProviderConstants INSTANCE = new TelemetryProviderConstants();
}
