/*
 * Writes an empty string to the user, service or launch activity setting, with the shared
 * callback, depending on the type. Any other type writes nothing.
 */
package com.ws1.xsw.opdata

@Suppress("ktlint:standard:function-naming")
internal suspend fun generateEventCoroutine(type: OperationalData.ActivityType) {
    when (type) {
        OperationalData.ActivityType.User -> OperationalDataInternal.settings.setStringWithCallback("services.opdata.activity.user", "", OperationalDataInternal.setCallback)
        OperationalData.ActivityType.Service -> OperationalDataInternal.settings.setStringWithCallback("services.opdata.activity.service", "", OperationalDataInternal.setCallback)
        OperationalData.ActivityType.Launch -> OperationalDataInternal.settings.setStringWithCallback("services.opdata.activity.launch", "", OperationalDataInternal.setCallback)
        else -> {}
    }
    // Runs for every type, including those the when ignores.
    OperationalDataInternal.events.v0()
}
