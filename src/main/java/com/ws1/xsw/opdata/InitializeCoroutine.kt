package com.ws1.xsw.opdata

import android.content.Context
import com.ws1.chameleon.ChameleonContext
import kotlinx.coroutines.CoroutineScope

/**
 * Initializes the operational data module.
 *
 * @param context [ChameleonContext]
 * @param callback Optional function invoked once the common initialization is done.
 */
internal suspend fun CoroutineScope.initialize(context: Context, callback: (() -> Unit)?) {
    with(OperationalDataStartup) {
        // Throws ClassCastException when context is not a ChameleonContext.
        initializeCommonCode(context as ChameleonContext)
        // Runs before settings are copied and before the initialized flag is set.
        callback?.invoke()
        copySettings(context)
        OperationalDataInternal.initialized = true
        handleOperationalDataReset(shouldTriggerOperationalDataReset(context))
        clearCacheCepCEPSegmentMappings()
        // Always passes true, since the flag is set above.
        onInitialized?.invoke(OperationalDataInternal.initialized)
    }

}
