/*
 * Reports each breadcrumb to the hub as an ANALYTICS message whose event name is the breadcrumb
 * text and whose state is 6, with no reply callback.
 */
package com.bradaria.websdk.hub

import android.os.Bundle
import com.bradaria.websdk.analytics.WebSdkCriticismCallback
import hub2.HubFrameworkHolder
import hub.message.HubFrameworkMessage

class HubCriticismHandler: WebSdkCriticismCallback {

    override fun leaveBreadcrumb(breadCrumb: String) {
        HubFrameworkHolder.getHubFramework2().onMessage("ANALYTICS", HubFrameworkMessage(
            0,Bundle(2).apply { putString("eventName",breadCrumb) ; putInt("eventState", 6) } ), null)
    }
}
