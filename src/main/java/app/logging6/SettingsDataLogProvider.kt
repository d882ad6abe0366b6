/*
 * Builds a text block for log files. It lists authentication, data-loss, tunnel, compromise and
 * logging settings read from the SDK configuration store, plus a few runtime states, followed by
 * optional application settings from the UI config. Dependencies are resolved from SdkModule in
 * the constructor, which catches nothing. Most per-entry reads catch their own exceptions and fall
 * back to "NA", or to 2 for the authentication mode. buildEntries fixes the order of the sixteen
 * lines, and get wraps them between banner lines with the current date.
 */
package app.logging6

import android.os.Bundle
import app.SdkModule
import app.ixraria.IxraRiaCommunicatorImpl
import app.util2.JsonHelper
import app.util2.Logger2
import com.lanrilor.sdk.configuration.CustomSettingsProvider
import com.lanrilor.sdk.configuration.SdkProfileHolder
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager.SdkUiConfig
import com.ws1.wha.authorize.IServerConfigurationProvider
import org.jetbrains.annotations.VisibleForTesting
import java.util.Date

/**
 * Add all SDK settings to log file.
 * This class will fetch the current SDK settings form SDKContext
 */
internal class SettingsDataLogProvider(private val uiConfig: SdkUiConfig?) : StringSupplier {

    /**
     * Source of the PIN-set flag that is reported under the Enrollment Status title.
     */
    private val dataModel: SDKDataModel
    /**
     * Configuration store queried first for every settings bundle before any external profile.
     */
    private var sdkConfiguration: CustomSettingsProvider

    /**
     * Both lookups run eagerly and unguarded, so this provider can only be built once SdkModule
     * can resolve SDKDataModel and SDKContext.
     */
    init {
        dataModel = SdkModule.resolve(SDKDataModel::class.java)

        sdkConfiguration = SdkModule.resolve(SDKContext::class.java).configStore
    }

    /**
     * Read fresh on every access; any exception while resolving the provider or reading its mode
     * is logged and replaced by 2.
     */
    val authenticationMode2: Int
        get() {
            return try {
                val provider = SdkModule.resolve(IServerConfigurationProvider::class.java)
                provider.authenticationMode
            } catch (e: Exception) {
                Logger2.error("LogMetaInfoPdr", "Unable to append AuthenticationMode", e)
                2
            }
        }

    // Falls back to the external profile source when the configuration has no settings for the key
    private fun getSettingsBundle(key: String): Bundle? {
        var toReturn = sdkConfiguration.getBundle(key)
        // An empty bundle is treated the same as a missing one.
        if (toReturn == null || toReturn.isEmpty) {
            Logger2.debug("LogMetaInfoPdr", "SDK settings could not be found for $key")
            // Without an external profile, the null or empty bundle is returned unchanged, and
            // getSettingValue then reports "NA".
            if (SdkProfileHolder.hasProfile()) {
                Logger2.debug("LogMetaInfoPdr", "SDK settings to be fetched from external source for $key")
                // The external bundle replaces the local one even if it is null.
                toReturn = SdkProfileHolder.sdkProfileProvider.getBundle(key)
            }
        }
        return toReturn
    }

    private val ixraRiaState: String
        get() {
            // A new communicator is created on each access and its flag rendered as "true" or
            // "false"; any exception gives "NA".
            return try {
                (IxraRiaCommunicatorImpl().isConfigured()).toString()
            } catch (e: Exception) {
                Logger2.error("LogMetaInfoPdr", "Unable to append Conditional Access State", e)
                "NA"
            }
        }

    fun buildEntries(): List<SDKSettingEntry> {
        // List order is the line order in the output. Each call re-reads every setting, so values
        // reflect the moment get runs.
        return listOf(
            SDKSettingEntry(
                AUTHENTICATION_TYPE,
                getSettingValue("PasscodePoliciesV2", "AuthenticationType")
            ),
            SDKSettingEntry(
                SINGLE_SIGN_ON,
                getSettingValue("PasscodePoliciesV2", "EnableSingleSignOn")
            ),
            SDKSettingEntry(
                INTEGRATED_AUTHENTICATION,
                getSettingValue("PasscodePoliciesV2", "EnableIntegratedAuthentication")
            ),
            SDKSettingEntry(AUTHENTICATION_MODE, authenticationMode2.toString()),
            SDKSettingEntry(CONDITIONAL_ACCESS, ixraRiaState),
            SDKSettingEntry(
                DLP_ENABLED,
                getSettingValue("DataLossPreventionV2", "EnableDataLossPrevention")
            ),
            SDKSettingEntry(
                SCREEN_CAPTURE,
                getSettingValue("DataLossPreventionV2", "EnableScreenshot")
            ),
            SDKSettingEntry(
                COPY_PASTE_INTO,
                getSettingValue("DataLossPreventionV2", "EnableCopyPasteInTo")
            ),
            SDKSettingEntry(
                COPY_PASTE_OUT,
                getSettingValue("DataLossPreventionV2", "EnableCopyPaste")
            ),
            SDKSettingEntry(
                LOGGING,
                getSettingValue("LoggingSettingsV2", "EnableLogging")
            ),
            SDKSettingEntry(
                LOGGING_LEVEL,
                getSettingValue("LoggingSettingsV2", "LoggingLevel")
            ),
            SDKSettingEntry(
                TUNNEL,
                getSettingValue("AppTunnelingPoliciesV2", "EnableAppTunnel")
            ),
            SDKSettingEntry(
                TUNNEL_MODE,
                getSettingValue("AppTunnelingPoliciesV2", "AppTunnelMode"),
            ),
            SDKSettingEntry(
                COMPROMISE_DETECT,
                getSettingValue("CompromisedPoliciesV2", "CompromisedProtection")
            ),
            SDKSettingEntry(
                CUSTOM_SETTINGS,
                getDecodedSettingValue("CustomSettingsV2", "CustomSettings")
            ),
            SDKSettingEntry(ENROLLMENT_STATUS, userLoginState)
        )
    }

    @VisibleForTesting
    fun getDecodedSettingValue(key: String, property: String): String {
        // This method has no try/catch. The raw string, which may be "NA", is converted with
        // JsonHelper.toJsonObject and then passed to LogHelper.redactSecrets, and any exception
        // from either call propagates up to get.
        val rawValue = getSettingValue(key, property)

        return LogHelper.redactSecrets(JsonHelper.toJsonObject(rawValue))
    }

    @VisibleForTesting
    fun getSettingValue(key: String, property: String): String {
        return try {
            // Example: if the PasscodePoliciesV2 bundle lacks AuthenticationType, getString
            // returns null and the entry shows "NA"; the same happens when no bundle is found at
            // all.
            getSettingsBundle(key)?.getString(property, null) ?: "NA"
        } catch (e: Exception) {
            // Only the key and property are logged here; the exception itself is not passed to the
            // logger.
            Logger2.error("LogMetaInfoPdr", "SDK settings for logging could not formed $key-$property")
            "NA"
        }
    }

    private val userLoginState: String
        get() {
            return try {
                // Rendered as "true" or "false"; any exception gives "NA".
                dataModel.isPinSet.toString()
            } catch (e: Exception) {
                Logger2.error("LogMetaInfoPdr", "Unable to append user login state", e)
                "NA"
            }
        }

    override fun get(): String? {
        val builder = StringBuilder()
        builder.append("****************************************************************************\n")
        builder.append("SDK settings\n")
        // Date.toString renders the current time in the default time zone.
        builder.append(Date().toString() + "\n")
        for (entry in buildEntries()) {
            // Each line reads "title: value", for example "Logging: NA" when the logging bundle is
            // absent.
            builder.append(entry.title + ": " + entry.value + "\n")
        }
        builder.append("****************************************************************************\n\n")
        if (uiConfig != null) {
            // The application section appears only when a UI config was given and its defaultValue
            // is non-null.
            val appSettings = uiConfig.defaultValue
            if (appSettings != null) {
                builder.append("****************************************************************************\n")
                builder.append("Application settings\n")
                builder.append(appSettings + "\n")
                builder.append("****************************************************************************\n")
            }
        }

        // trim drops the trailing newlines after the last banner, such as the "\n\n" left when no
        // application section follows. The result is never null despite the nullable return type.
        return builder.toString().trim()
    }

    /**
     * Titles printed before each value in the output; changing one changes the log text.
     */
    companion object {
        const val AUTHENTICATION_TYPE = "Authentication Type"
        const val SINGLE_SIGN_ON = "Single Sign-On"
        const val INTEGRATED_AUTHENTICATION = "Integrated Authentication"
        const val AUTHENTICATION_MODE = "Authentication Mode"
        const val CONDITIONAL_ACCESS = "Conditional Access"
        const val DLP_ENABLED = "DLP Enabled"
        const val SCREEN_CAPTURE = "Screen Capture"
        const val COPY_PASTE_INTO = "Copy Paste Into"
        const val COPY_PASTE_OUT = "Copy Paste Out"
        const val LOGGING = "Logging"
        const val LOGGING_LEVEL = "Logging Level"
        const val TUNNEL = "Tunnel"
        const val TUNNEL_MODE = "Tunnel Mode"
        const val COMPROMISE_DETECT = "Compromise Detect"
        const val CUSTOM_SETTINGS = "Custom Settings"
        const val ENROLLMENT_STATUS = "Enrollment Status"
    }
}
