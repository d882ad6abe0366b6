package com.ws1.telemetrysdk.constants

/**
 * Constants of the telemetry SDK that its callers name.
 */
object TelemetrySDKConstants {

    /** The feature an analytic is reported for (the features the providers name). */
    enum class Feature {
        ZeroTrust,
        DEX;

        /** The feature's name as Analytic stores it in its feature field. */
        fun d(): String = name
    }
}
