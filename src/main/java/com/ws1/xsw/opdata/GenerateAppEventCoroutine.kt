/*
 * Turns the AppEvent into a JSON object and adds an "event" property holding value. It writes that
 * JSON to the app-activity setting with the shared callback, then calls events.v0().
 */
package com.ws1.xsw.opdata

import com.google.gson.Gson

@Suppress("ktlint:standard:function-naming")
internal suspend fun generateAppEventCoroutine(event: OperationalData.AppEvent, value: String) {
    val gson = Gson()
    val newEvent = gson.toJsonTree(event).asJsonObject
    // If the serialized event already has an "event" field, this replaces it.
    newEvent.addProperty("event", value)
    val payload = gson.toJson(newEvent)
    OperationalDataInternal.settings.setStringWithCallback("services.opdata.activity.app", payload, OperationalDataInternal.setCallback)
    OperationalDataInternal.events.v0()
}
