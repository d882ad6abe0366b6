package app.feature

import com.lanrilor.feature.StateValue.DISABLED
import com.lanrilor.feature.StateValue.ENABLED
import com.lanrilor.feature.StateValue.UNAVAILABLE
import an.ConfigExtension
import util.ValueWrapper

/**
 * Registry of [Feature]s keyed by their id. The state of a feature is resolved through the state
 * provider, the optional [ConfigExtension] and any override kept in the feature storage.
 *
 * ## **Not thread safe.**
 * There is no attempt to make this object thread safe; access must be synchronized externally.
 *
 * @property featureStorage used to persist overrides to the features
 * @property stateProvider the root of the interface for requesting the state of features
 */
class FeatureRegistry(
    private val featureStorage: FeatureFlagStore,
    private val stateProvider: FeatureRegistryProvider
) {

    companion object {

        // must be set before use in registry
        private lateinit var instance: FeatureRegistry

        @JvmStatic
        fun getShared() = instance

        @JvmStatic
        fun create(
            storage: FeatureFlagStore,
            localExtension: FeatureRegistryProvider
        ): FeatureRegistry {
            // Each call replaces the shared instance. getShared throws
            // UninitializedPropertyAccessException until create has run once.
            instance = FeatureRegistry(storage, localExtension)
            return instance
        }

        private fun refreshAll(registry: FeatureRegistry) {
            registry.getFeatures().forEach { registry.getState(it.id) }
        }
    }

    /** Mapping between the id and the full meta contained in the feature  */
    private val features = mutableMapOf<String, Feature>()

    /** Optional extension responsible for localized state of the feature */
    private var extension: ConfigExtension? = null

    // intercepts the call for the state check to determine if local feature flag has an override
    private val stateListener = object : FeatureRegistryProvider {
        // Sources run in a fixed order, and each runs only while the value is not UNAVAILABLE, so
        // a source that sets UNAVAILABLE stops the later ones. The stored value runs last and wins
        // over the provider and the extension.
        override fun updateState(builder: FeatureState.Builder, feature: Feature) {
            if (builder.value != UNAVAILABLE) {
                stateProvider.updateState(builder, feature)
            }

            if (builder.value != UNAVAILABLE) {
                extension?.applyFeatureState(builder, feature)
            }

            if (builder.value != UNAVAILABLE) {
                // a value kept in storage for the feature overrides the resolved state
                if (featureStorage.contains(feature.id)) {
                    builder.value =
                        if (featureStorage.get(feature.id, feature.defaultState.isEnabled)) ENABLED else DISABLED
                }
            }
        }
    }

    /** Receives a callback upon change in the extension enabling invalidation of state. */
    private val extensionCallback = ConfigExtension.ConfigChangeListener {
        // Re-resolves every registered feature. Features whose current state has not expired keep
        // that state.
        refreshAll(this@FeatureRegistry)
    }

    fun register(feature: Feature) {
        // Registering an id that already exists replaces the earlier feature.
        features[feature.id] = feature
        // fully initialize the state of the feature
        getState(feature.id)
    }

    fun dispose() {
        extension?.removeConfigChangeListener(extensionCallback)
        ValueWrapper.release(this)
    }

    fun getFeature(id: String): Feature? = features[id]

    fun getFeatureIds(): List<String> = features.keys.toList()

    fun getState(featureId: String): FeatureState {
        // An unknown id yields UNAVAILABLE and nothing is cached.
        val feature = getFeature(featureId) ?: return FeatureState(UNAVAILABLE)

        // we defer to the current state of the feature while its expiry lies in the future
        if (isExpired(feature.currentState)) {
            return feature.currentState
        }

        val builder = feature.defaultState.toBuilder()

        stateListener.updateState(builder, feature)

        return builder.build().also { feature.setState(it) }
    }

    fun getFeatures(): List<Feature> = features.values.toList()

    fun isExpired(state: FeatureState): Boolean {
        return state.expiresAt > System.currentTimeMillis()
    }

    fun isEnabled(featureId: String): Boolean {
        return getState(featureId).isEnabled
    }

    /** Whether the conversation list shows the CS/DK tutorial row: stated nowhere in the tree; the closed answer. */
    fun isCsdkTutorialEnabled(): Boolean = false

    /**
     * Sets the extension used in tailoring the runtime nature of the registry
     */
    fun setExtension(extension: ConfigExtension) {
        this.extension = extension

        // Setting an extension re-resolves every registered feature.
        extensionCallback.onConfigChanged()
    }

    /**
     * Stores the given value for the feature flag and resolves the state of the feature again.
     *
     * @param featureId the id of the feature whose stored value is set.
     * @param shouldPersist the enabled value stored for the feature.
     *
     * @return true if the feature ends up enabled when enabling it, or not enabled when disabling it
     */
    fun setFeatureEnabled(featureId: String, shouldPersist: Boolean): Boolean {
        val feature = getFeature(featureId)
        // An unknown id or a feature that forbids local enablement returns false, and nothing is
        // stored.
        if (feature?.allowLocalEnablementChange != true) {
            // indicate that the operation is unavailable
            return false
        }

        // The value is stored before the state is resolved again so that getState sees it. A
        // current state that has not expired still comes back unchanged.
        featureStorage.set(featureId, shouldPersist)

        val state = getState(featureId)

        return if (shouldPersist) {
            if (state.stateValue == ENABLED) {
                // the requested enabled state took effect
                true
            } else {
                // another source keeps the feature from being enabled
                false
            }
        } else {
            if (state.stateValue == ENABLED) {
                // the feature is still enabled despite the request
                false
            } else {
                // the feature is no longer enabled
                true
            }
        }
    }

    /**
     * Whether the new attachment UI is on: the registry's feature of that id (the name the email
     * preferences keep the choice under, "new_attachment_ui"); no such feature registered, false.
     */
    @Suppress("UNUSED_PARAMETER")
    fun isNewAttachmentUiEnabled(context: android.content.Context): Boolean = isEnabled("new_attachment_ui")
}
