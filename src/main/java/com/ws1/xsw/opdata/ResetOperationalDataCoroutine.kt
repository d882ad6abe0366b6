package com.ws1.xsw.opdata

import kotlinx.coroutines.CoroutineScope

/**
 * Indicate to the operation data feature that its internal tracking and data upload behavior should be reset.
 */
internal suspend fun CoroutineScope.resetOperationalDataForUpload() {
    val settings = OperationalDataInternal.settings
    // These writes use no callback, so nothing here waits for completion or signals events.
    settings.setString("store.secure.internal.operationaldata.activity.user.lastUpdated", "")
    settings.setString("store.secure.internal.operationaldata.activity.service.lastUpdated", "")
    settings.setString("store.secure.internal.operationaldata.activity.launch.lastUpdated", "")
    settings.setInt("services.opdata._.throttleWindow", 1)
    settings.setString("store.secure.internal.operationaldata.json.lastSendSuccessTimestamp", "")
    settings.setString("store.secure.internal.operationaldata.json.lastSendAttemptTimestamp", "")
}
