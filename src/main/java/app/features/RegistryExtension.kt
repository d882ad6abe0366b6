/*
 * Overrides a feature's state from remote SDK settings: for each feature passed to
 * applyFeatureState, it looks up the feature id as a boolean in the named settings section and,
 * when the key exists, sets the builder to ENABLED or DISABLED. Features without an entry keep
 * whatever value the builder already held.
 */
package app.features

import an.ConfigExtension
import annotation.Keep
import app.feature.Feature
import app.feature.FeatureState
import logging.Logger
import com.lanrilor.feature.StateValue
import com.jalvidor.common.logging.LogTags
import com.jalvidor.sdk.SDKContextManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * [ConfigExtension] for applying remote app specific overrides.
 */
@Singleton
class RegistryExtension
    @Inject
    constructor(
        private val sdkContextMgr: SDKContextManager,
    ) : ConfigExtension {
        val logTag: String = LogTags.prefixTag("RegistryExtension")

        companion object {
            @JvmStatic
            @Keep
            fun prepare() {}
        }

        override fun addConfigChangeListener(configChangeListener: ConfigExtension.ConfigChangeListener) {
            // Not Implemented
        }

        override fun removeConfigChangeListener(configChangeListener: ConfigExtension.ConfigChangeListener) {
            // not implemented
        }

        override fun applyFeatureState(
            builder: FeatureState.Builder,
            feature: Feature,
        ) {
            try {
                // A null settings object or a missing section skips the override silently.
                sdkContextMgr.sdkContext.settings?.getSection("com.jalvidor.email")?.let { bundle ->
                    if (bundle.containsKey(feature.id)) {
                        val value =
                            if (bundle.getBoolean(feature.id)) {
                                StateValue.ENABLED
                            } else {
                                StateValue.DISABLED
                            }
                        builder.value = value
                    }
                }
            } catch (e: IllegalStateException) {
                Logger.errorWithThrowable(logTag, e, "Could not get sdk settings.")
            }
        }
    }
