package diagnostic.tasks

import com.lanrilor.sdk.configuration.SdkProfileHolder
import com.lanrilor.sdk.context.SDKContext
import com.ws1.diagnostic.core.DiagnosticRegistry
import diagnostic.DiagnosticDefaults
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import util.Logger

object FrameworkDiagnosticTaskRegistrar : KoinComponent {

    /**
     * Reads feature-disable flag from custom settings and applies it to the registry.
     * Logs the resolved state.
     */
    @JvmStatic
    fun applyDisabledFlag() {
        val disabled = isDisabledBySettings()
        DiagnosticRegistry.isFeatureDisabled = disabled
        Logger.debug("WS1DiagnosticRegistrar", "WS1 Diagnostic feature is disabled: $disabled")
    }

    /**
     * Initializes the WS1 Diagnostic registrar:
     * - Applies the feature-disable flag from custom settings.
     * - Registers all framework diagnostic tasks with the registry.
     */
    @JvmStatic
    fun initializeRegistry() {
        // Runs before initialize so the registry already holds the disabled state when the tasks
        // are registered.
        applyDisabledFlag()
        DiagnosticRegistry.initialize(
            listOf(
                DeviceAndEnrollmentTask(),
                CertificateDiagnosticTask(),
                SdkConfigurationTask(),
                ConnectivityDiagnosticTask(),
                DeviceSecurityStatus(),
                ProxyDiagnosticTask(),
                ServerDiagnosticTask()
            ),
            DiagnosticDefaults
        )
    }

    @JvmStatic
    fun clearRegistry() {
        DiagnosticRegistry.clearAll()
    }

    /**
     * Determines whether the WS1 Diagnostic feature is disabled via custom settings.
     *
     * Notes:
     * - When the SDK profile provider is not initialized, the setting is read from the
     *   SDKContext instead, and only when its state is not IDLE; otherwise false is returned.
     * - The custom setting key is "disableWS1Diagnostics".
     *
     * @return true if the feature is disabled; false otherwise.
     */
    fun isDisabledBySettings(): Boolean {
        // When this check passes, the answer comes only from the profile JSON and the SDKContext
        // path below is skipped.
        if (SdkProfileHolder.hasProfile()) {
            Logger.debug("WS1DiagnosticRegistrar", "SDKProfileProvider is initialized, checking custom setting.")
            val sdkProfileProvider = SdkProfileHolder.sdkProfileProvider
            return try {
                // A missing bundle, missing string or absent key each yield null, which the
                // trailing elvis turns into false.
                sdkProfileProvider
                    .getBundle("CustomSettingsV2")
                    ?.getString("CustomSettings", "{}")
                    ?.let { JSONObject(it) }
                    ?.let { if (it.has("disableWS1Diagnostics")) it.optBoolean("disableWS1Diagnostics") else null }
            } catch (e: JSONException) {
                // Malformed JSON counts as not disabled rather than failing the check.
                false
            } ?: false
        }
        // The SDK profile provider is not available yet, so the setting is read through the SDKContext
        val sdkContext = get<SDKContext>()
        // Both conditions must hold to read the setting, and a missing value defaults to false.
        return if (!sdkContext.supportsFeature() && sdkContext.state != SDKContext.State.IDLE) {
            // get the value of disableWS1Diagnostics from the settings file
            sdkContext.configStore.getCustomSetting("disableWS1Diagnostics", false)
        } else {
            // Any other state leaves the feature enabled.
            false
        }
    }
}
