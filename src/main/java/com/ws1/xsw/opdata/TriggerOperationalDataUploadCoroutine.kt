package com.ws1.xsw.opdata

import kotlinx.coroutines.CoroutineScope

/**
 * Triggers the upload of operational data for the given activity type.
 */
internal suspend fun CoroutineScope.triggerOperationalDataUpload(type: OperationalData.ActivityType) {
    // If preparation throws, no upload is triggered.
    OperationalDataStartup.prepareForUpload()
    OperationalData.triggerUpload(type)
}
