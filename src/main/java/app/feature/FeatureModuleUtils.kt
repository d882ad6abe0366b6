package app.feature

import android.app.Application
import app.ComponentMarker
import com.lanrilor.sdk.configuration.FlagsProvider
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

private const val WTMF_FEATURED_MODULE = "isFeaturedModuleEnabled"

/**
 * Gives access to the feature registry while the featured module is enabled in the application flags.
 */
@ComponentMarker
@OptIn(KoinInternalApi::class)
open class FeatureModuleUtils: KoinComponent {
    companion object {
        const val debugEnabled = false
    }

    /**
     * Returns the feature registry when the featured module is enabled, otherwise null.
     */
    open fun getRegistry() : app.feature.FeatureRegistry? {
        // While disabled, no FeatureModuleManager is resolved at all.
        return if (isModuleEnabled()) {
            val scope = when (this) {
                is KoinScopeComponent -> scope
                else -> getKoin().scopeRegistry.rootScope
            }
            scope.get<FeatureModuleManager>().registry
        } else {
            null
        }
    }

    /**
     * Returns the state of the requested feature. If the featured module is disabled, the default value is returned.
     */

    open fun isFeatureActive(criteria: String, defaultValue: Boolean): Boolean {
        return if (isModuleEnabled()) {
            val scope = when (this) {
                is KoinScopeComponent -> scope
                else -> getKoin().scopeRegistry.rootScope
            }
            val registry = scope.get<FeatureModuleManager>()

            registry.isFeatureEnabled(criteria, true)
        } else defaultValue
    }

    /**
     * Returns true if the module is enabled. This is a feature gate for the feature manager.
     */
    open fun isModuleEnabled() : Boolean {
        // A KoinScopeComponent resolves from its own scope, and any other instance resolves from
        // the root scope. The other methods make the same choice.
        val scope = when (this) {
            is KoinScopeComponent -> scope
            else -> getKoin().scopeRegistry.rootScope
        }
        val application = scope.get<Application>()
        // Throws ClassCastException if the Application is not an FlagsProvider. A null flags object falls
        // back to false, so the module stays disabled.
        val flags = (application as FlagsProvider).getFlags()
        return flags?.getBoolean(WTMF_FEATURED_MODULE, false) ?: false
    }

}
