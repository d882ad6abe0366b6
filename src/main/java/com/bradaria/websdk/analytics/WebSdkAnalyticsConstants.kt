/*
 * Holds the string names used when reporting SDK init, reset and app-tunnel failure analytics.
 * Values prefixed with "websdk." are event or flow names. The plain values such as
 * "init_time_taken" or "reason" are property keys added to those events.
 */
package com.bradaria.websdk.analytics

internal class WebSdkAnalyticsConstants {

    companion object {
        const val INIT_FLOW = "websdk.init_flow"

        const val WEB_SDK_INIT_TIME = "websdk.init_time"

        const val WEB_SDK_WITH_TUNNEL_DISABLED = "websdk.tunnel_disabled"

        const val WEB_SDK_SKIPPED_INIT = "websdk.skipped_init"

        const val WEB_SDK_RESET = "websdk.reset"

        const val EVENT_PROPERTY_INIT_TIME_TAKEN = "init_time_taken"

        const val EVENT_PROPERTY_SDK_INIT_SKIP_REASON = "skip_reason"

        const val EVENT_PROPERTY_SDK_RESET_REASON = "reset_reason"

        // AppTunnel Errors

        const val HUB_SERVICES_DISABLED = "websdk.hs_disabled"

        const val UEM_EROLMENT_INCOMPLETE = "websdk.uem_enrolment_incomplete"

        const val FAILED_TO_START_TUNNEL = "websdk.failed_to_start_tunnel"

        const val EVENT_PROPERTY_TUNNEL_FAILURE_REASON = "reason"
    }

}
