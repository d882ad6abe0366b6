package app.feature

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.ComponentMarker
import app.config.ConfigProvider
import app.config.RemoteConfigSource
import app.config.SDKRemoteConfigProvider
import an.DefaultFeatureRegistryProvider
import app.loader.IntCodec2
import app.loader.Random2
import app.loader.RandomSource
import app.loader.ReflectUtil
import app.loader.SecureRandomSource2
import app.loader.StringCursor2
import app.loader.StringDecoder3
import app.remoteconfig.RemoteStateController
import statemapping.DefaultStateMapper
import app.util2.Logger2
import com.lanrilor.feature.FeatureChannel
import criteria.CriteriaRegistry
import featureevents.FeatureStateEvents
import device.criteria.CriteriaJsonMatcher
import java.lang.reflect.InvocationTargetException
import java.net.URI
import java.util.Objects
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * FeatureModuleManager is responsible for configuring which features to use and initializing [FeatureRegistry].
 */
@ComponentMarker
open class FeatureModuleManager : KoinComponent {
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var featureConfig: ConfigProvider? = null

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var stateListener: RemoteConfigSource? = null

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var registry: FeatureRegistry? = null
    val emptyFlagStore: FeatureFlagStore = EmptyFlagStore()
    private val fipsFeature = FipsFeature()

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val fetchUrls = SDKRemoteConfigProvider()

    /**
     * Initializes the feature module and registers all features in [FeatureRegistry]
     *
     * @param store Feature flag store to save overridden features
     * @param channel Feature channel for managing feature status
     * @param featureConfig Config provider to fetch and cache feature status
     * @param featureRegistrar Custom feature registrar
     */
    fun initializeFeatureModule(
        store: FeatureFlagStore = emptyFlagStore,
        channel: FeatureChannel = FeatureChannel.GA,
        featureConfig: ConfigProvider? = null,
        featureRegistrar: FeatureRegistrar? = null,
    ) {
        if (!get<FeatureModuleUtils>().isModuleEnabled()) {
            Logger2.debug(
                LOG_TAG, "Feature module is disabled, skip initializing feature module"
            )
            return
        }
        Logger2.debug(LOG_TAG, "Initializing feature module")
        this.featureConfig = featureConfig
        registry = FeatureRegistry(
            store, DefaultFeatureRegistryProvider(channel)
        )
        stateListener = RemoteConfigSource(fetchUrls, featureConfig)
        fipsFeature.register(registry!!)
        // Code to add more features can be added here
        featureRegistrar?.register(registry!!)
        FeatureTelemetry.attach(registry)

        val criteriaMatcher = CriteriaJsonMatcher()
        CriteriaRegistry.registerIfAbsent(criteriaMatcher.id, criteriaMatcher)
        registry!!.setExtension(
            RemoteStateController(
                Objects.requireNonNull(stateListener), DefaultStateMapper
            )
        )

        registry!!.dispose()
        Logger2.debug(LOG_TAG, "Feature module initialized successfully")
    }

    /**
     * Checks if the specified feature is enabled.
     *
     * @param featureName The name of the feature to check.
     * @param default Value returned when the feature module is disabled.
     * @return `true` if the feature is enabled, `false` otherwise.
     */
    fun isFeatureEnabled(featureName: String, default: Boolean): Boolean {
        if (!get<FeatureModuleUtils>().isModuleEnabled()) return default
        return registry!!.isEnabled(featureName)
    }

    /**
     * Reads a string value from the context through reflection and checks it for an expected marker.
     * Gates [setDebugFetchURL].
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isDebugUrlOverrideAllowed(): Boolean {
        val context = get<Context>()

        val targetClass = Class.forName(
            StringDecoder3.decodeKey(
                "", (Random2.nextInt() xor 0xFFFFD30B.toInt()).toShort()
            )
        )

        // Decodes the method name code point by code point
        val key = (SecureRandomSource2.nextInt4() xor 0xFFFFBF3C.toInt()).toShort()
        val codePoints = IntArray(14)
        val cursor = StringCursor2("")
        var length = 0
        while (cursor.hasNext()) {
            val codePoint = cursor.next()
            val codec = IntCodec2.of(codePoint)
            codePoints[length] = codec.fromValue(key + length + codec.toValue(codePoint))
            length++
        }

        val method = targetClass.getMethod(String(codePoints, 0, length))
        val result = try {
            method.isAccessible = true
            method.invoke(context)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val value = result as String
        return value.contains(
            ReflectUtil.decodeShifted(
                "",
                (RandomSource.nextInt() xor 0xFFFFA272.toInt()).toShort(),
                (RandomSource.nextInt() xor 0xFFFFD1B6.toInt()).toShort()
            )
        )
    }

    /**
     * Forwards the feature state change event to [RemoteConfigSource]
     *
     * @param event Feature state change event
     */
    fun forwardEvent(event: FeatureStateEvents.IFeatureStateListener) {
        if (!get<FeatureModuleUtils>().isModuleEnabled()) return
        if (stateListener != null) stateListener!!.addListener(event)
    }

    /**
     * Forwards the feature local changes event to [RemoteConfigSource]
     *
     * @param event Feature local changes event
     */
    fun forwardLocalEvent(event: FeatureStateEvents.IFeatureStateListener) {
        if (!get<FeatureModuleUtils>().isModuleEnabled()) return
        if (stateListener != null) stateListener!!.removeListener(event)
    }

    /**
     * Set the fetch url for the feature config
     *
     * @param sdkUrl Fetch URL for SDK features
     * @param appUrl Fetch URL for app features
     */
    fun setDebugFetchURL(
        sdkUrl: String = "",
        appUrl: String = "",
    ) {
        if (isDebugUrlOverrideAllowed()) {
            try {
                URI(sdkUrl)
            } catch (e: Exception) {
                Logger2.debug(LOG_TAG, "SDK Fetch URL provided is invalid.")
                return
            }
            try {
                URI(appUrl)
            } catch (e: Exception) {
                Logger2.debug(LOG_TAG, "App Fetch URL provided is invalid.")
                return
            }
            fetchUrls.url = sdkUrl
            if (featureConfig is SDKRemoteConfigProvider) (featureConfig as SDKRemoteConfigProvider).url =
                appUrl
        }
    }

    private class EmptyFlagStore : FeatureFlagStore {
        override operator fun contains(featureId: String): Boolean {
            return false
        }

        override fun get(featureId: String, defaultValue: Boolean): Boolean {
            return false
        }

        override fun set(featureId: String, value: Boolean) {
            // Do nothing
        }
    }

    companion object {
        const val LOG_TAG = "FeatureModuleManagr"
    }
}
