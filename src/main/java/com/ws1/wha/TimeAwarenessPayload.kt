/*
 * Carries an enabled flag plus a criteria and a source, each picked from a fixed two-value enum.
 */
package com.ws1.wha

data class TimeAwarenessPayload(
        val enabled: Boolean,
        val criteria: Criteria,
        val source: Source
) {
    enum class Criteria {
        TIME_SCHEDULE,
        WORKING_STATUS
    }

    enum class Source {
        UEM,
        HUB_SERVICES
    }
}
