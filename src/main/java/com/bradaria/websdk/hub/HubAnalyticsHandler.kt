/*
 * Forwards web SDK analytics events to the hub as ANALYTICS messages, packing the event name, the
 * mapped state and the string properties into a Bundle.
 */
package com.bradaria.websdk.hub

import android.os.Bundle
import com.bradaria.websdk.analytics.WebSdkAnalyticsCallback
import com.bradaria.websdk.analytics.WebSdkAnalyticsEvent
import hub2.HubFrameworkHolder
import hub.message.HubFrameworkMessage

class HubAnalyticsHandler: WebSdkAnalyticsCallback {

    // Translates the web SDK event state into the state value sent to the hub.
    private fun getEventState(state: Int): Int {
        // States 0 to 4 pass through unchanged, and any other value, for example 7 or -1, is sent
        // as 0.
        return when (state){
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            else -> 0
        }
    }

    /**
     * Each map entry becomes a string extra under the same key, and an empty map gives an empty
     * bundle.
     */
    private fun mapToBundle(map: Map<String, String>): Bundle {
        return  Bundle(map.size).apply {
            map.keys.forEach {
                putString(it,map[it])
            }
        }
    }

    override fun reportEvent(analyticsEvent: WebSdkAnalyticsEvent) {
        Bundle().apply {
            putString("eventName", analyticsEvent.eventName)
            putInt("eventState", getEventState(analyticsEvent.eventState))
            putBundle("eventProperty", mapToBundle(analyticsEvent.eventProperties))
            // The message is sent with a null callback, so the hub's reply or failure is not
            // observed here.
            HubFrameworkHolder.getHubFramework2().onMessage("ANALYTICS" , HubFrameworkMessage(0, this), null)
        }
    }
}
