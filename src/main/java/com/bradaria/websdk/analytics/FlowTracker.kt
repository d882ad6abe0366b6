/*
 * Records named user flows as ordered breadcrumb lists and turns one flow into a single analytics
 * event. All three methods lock on the object, so calls from different threads do not interleave.
 * A flow must be started before its breadcrumbs are kept.
 */
package com.bradaria.websdk.analytics

import androidx.annotation.VisibleForTesting

object FlowTracker {
    @VisibleForTesting
    internal val flowsSet: MutableMap<String, MutableList<String>> = LinkedHashMap()

    @Synchronized
    fun startFlow(userFlowName: String) {
        // Replaces any earlier list under the same name, so restarting a flow drops the
        // breadcrumbs it already held.
        flowsSet[userFlowName] = ArrayList()
    }

    @Synchronized
    fun leaveBreadcrumb(userFlowName: String, breadCrumb: String) {
        WebSdkCriticismHandler.leaveBreadcrumb(breadCrumb)

        val eventList = flowsSet[userFlowName]
        // Without a prior startFlow the list is null, so the breadcrumb reaches only the criticism
        // handler.
        eventList?.add(breadCrumb)
    }

    @Synchronized
    fun reportFlowAsEvent(
        eventName: String,
        userFlowName: String,
        additionalProperties: Map<String, String> = emptyMap()
    ) {
        val analyticsEvent = WebSdkAnalyticsEvent.Builder(eventName)

        val eventsList = flowsSet[userFlowName]

        if (eventsList != null) {
            for (event in eventsList) {
                analyticsEvent.addEventProperty(eventName, event)
            }
        }

        for ((key, value) in additionalProperties) {
            analyticsEvent.addEventProperty(key, value)
        }

        WebSdkAnalyticsHandler.reportEvent(analyticsEvent.build())
    }
}
