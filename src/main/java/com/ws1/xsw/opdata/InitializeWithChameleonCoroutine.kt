package com.ws1.xsw.opdata

import android.content.Context
import com.ws1.chameleon.Configuration
import kotlinx.coroutines.CoroutineScope

/**
 * Initializes the operational data module.
 *
 * @param context The object to use as the context with the Chameleon manager.
 * @param configuration Chameleon [Configuration]
 */
internal suspend fun CoroutineScope.initializeWithChameleon(context: Context, configuration: Configuration) {
    with(OperationalDataStartup) {
        // Unlike initialize, no caller callback runs between setup and copying settings.
        initializeWithChameleonCode(context, configuration)
        copySettings(context)
        OperationalDataInternal.initialized = true
        handleOperationalDataReset(shouldTriggerOperationalDataReset(context))
        clearCacheCepCEPSegmentMappings()
        // Always passes true; reached only when no earlier step threw.
        onInitialized?.invoke(OperationalDataInternal.initialized)
    }
}
