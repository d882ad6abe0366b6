package com.ws1.xsw.opdata

import kotlinx.coroutines.CoroutineScope

/**
 * Records an app launch activity event for operational data and waits until the setting write has completed.
 */
internal suspend fun CoroutineScope.generateLaunchEvent() {
    OperationalDataInternal.settings.setStringWithCallback("services.opdata.activity.launch", "", OperationalDataInternal.setCallback)
    // Suspends until the callback signals completion, which also happens when the write fails.
    OperationalDataInternal.events.receive()
}
