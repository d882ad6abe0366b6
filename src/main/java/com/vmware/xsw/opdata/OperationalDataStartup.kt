package com.vmware.xsw.opdata

import android.content.Context
import com.ws1.chameleon.ChameleonContext
import com.ws1.chameleon.Configuration
import com.ws1.chameleon.ContextDelegate
import com.ws1.xsw.opdata.OperationalDataInternal as SdkRuntime
import com.ws1.xsw.settings.logger.LoggerLevel
import com.ws1.xsw.settings.logger.log
import com.ws1.xsw.settings.providers.AttributeProvider
import com.ws1.xsw.settings.providers.EncryptedPreferencesProvider
import com.ws1.xsw.settings.providers.HttpProvider
import kotlinx.coroutines.CoroutineScope
import sdk.shared.internal.support.providers.SuperColliderSettingsProvider

object OperationalDataStartup {
    /**
     * Feature identifier of the Operational Data SDK.
     */
    internal const val FEATURE_ID = "com.vmware.feature.operationaldata"

    /**
     * Chameleon context used throughout the SDK.
     */
    private lateinit var chameleonContext: ChameleonContext

    /**
     * Servers from which the javascript rules can be downloaded.
     */
    enum class DownloadServer {
        Production,
        Staging
    }

    /**
     * Exception thrown when an operation requiring initialization is called before the SDK is initialized.
     */
    class NotInitializedException : RuntimeException("'initialize' has not been called")

    /**
     * Configure the settings subsystem.
     */
    private fun configureSettings(context: Context) {
        val settings = SdkRuntime.settings
        // attach and configure attributes settings
        settings.attach("attributesId", AttributeProvider(context))
        settings.attachFromRegister("overrideAttributesId", "com.vmware.settings.providers.override")
        /**
         * The plain attributes provider and the register-supplied override provider are combined
         * under one "attributes" path.
         */
        settings.configure("attributes", arrayListOf("attributesId", "overrideAttributesId"))

        // attach and configure encrypted settings
        settings.attach("encryptedPrefsId", EncryptedPreferencesProvider(context))
        settings.configure("store.secure", arrayListOf("encryptedPrefsId"))

        // attach http configuration
        settings.attach("httpId", HttpProvider())
        settings.configure("services.http", arrayListOf("httpId"))

        // attach SuperCollider and our settings into it
        settings.attachFromRegister("scpId", "com.vmware.settings.providers.supercollider")
        settings.configure("services.supercollider", arrayListOf("scpId"))
        settings.attach("scpSettingsId", SuperColliderSettingsProvider())
        settings.configure("services.supercollider._", arrayListOf("scpSettingsId"))
        // tell SuperCollider where to find its http connection
        settings.setString("services.supercollider._.httpproviderkeypath", "services.http")

        // attach and configure OperationalData settings
        settings.attachFromRegister("opdataId", "com.vmware.settings.providers.operationaldata")
        settings.configure("services.opdata", arrayListOf("opdataId"))

        // important important important make sure to set the download directory to a path in the caller app!
        settings.setString("services.opdata._.javascript.downloadDirectory", context.filesDir.absolutePath)
    }

    /**
     * Get chameleon up and running
     */
    private fun startChameleon(context: Context, configuration: Configuration) {
        // add settings module
        configuration.addModule("libmod_settings.so")

        // initialize chameleon
        val contextDelegate = ContextDelegate()
        contextDelegate.chameleonContextCreate(context)
        // Blocks until chameleon has started, so the resource path mappings below are registered
        // only on a running context.
        contextDelegate.startChameleonContext(configuration).get()
        val modulesPath = context.filesDir.absolutePath + "/modules"
        contextDelegate.setResourcePathMapping("modules/asm", modulesPath)

        // set up path mapping for generated stuff
        contextDelegate.setResourcePathMapping("opdata", modulesPath)
        // Assigned only after startup and path mapping succeed. If start fails, the property stays
        // uninitialized.
        chameleonContext = contextDelegate
    }

    private fun setDefaultServers() {
        log(LoggerLevel.info, "Set default servers for release build")
        OperationalData.selectServer(OperationalData.ReportingServer.Production)
        // Release defaults. Callers can switch to staging afterwards by calling
        // selectDownloadServer again.
        selectDownloadServer(DownloadServer.Production)
    }

    /**
     * Reports an app launch activity and waits for the settings callback.
     */
    fun generateLaunchEvent() {
        SdkRuntime.launchInternal {
            // An empty value is written to the launch key. The completion callback goes to the
            // settings call, and its channel is obtained right after.
            SdkRuntime.settings.setStringWithCallback("services.opdata.activity.launch", "", SdkRuntime.setCallback)
            SdkRuntime.events.receive()
        }
    }

    /**
     * Used to get operational data started.
     *
     * The given context is used as the chameleon context. If a chameleonStartupBlock is passed in,
     * it is run before the settings are configured.
     *
     * @param context Android context used for accessing resources and files.
     * @param chameleonStartupBlock Optional block run before the settings are configured.
     */
    fun initialize(
        context: Context,
        chameleonStartupBlock: (() -> Unit)? = null,
    ) {
        SdkRuntime.runBlockingInternal(false) {
            // Throws ClassCastException unless the given context is also a ChameleonContext. The
            // cast happens before the startup block or any settings work runs.
            chameleonContext = context as ChameleonContext
            // Runs after the chameleon context is stored and before any settings provider is
            // attached.
            chameleonStartupBlock?.invoke()
            configureSettings(context)
            // The SDK is marked initialized before the default servers are selected.
            SdkRuntime.initialized = true
            setDefaultServers()
        }
    }

    /**
     * Used to start chameleon and get operational data started.
     *
     * @param context Android context used for accessing resources and files.
     * @param configuration Configuration used to start chameleon.
     */
    fun initializeWithChameleon(
        context: Context,
        configuration: Configuration = Configuration(
            "KEYSTORE_PASSWORD".toCharArray(),
            "default.js",
            trustStoreLoc = "truststore.p12",
            trustStorePass = "TRUSTSTORE_PASSWORD".toCharArray(),
        ),
    ) {
        // Unlike initialize, this starts chameleon itself from the given configuration rather than
        // casting the context.
        SdkRuntime.runBlockingInternal(false) {
            startChameleon(context, configuration)
            configureSettings(context)
            SdkRuntime.initialized = true
            setDefaultServers()
        }
    }

    /**
     * Used to run a block in the SDK scope.
     *
     * @param execute Block to execute in the scope.
     */
    fun runInScope(execute: suspend CoroutineScope.() -> Unit) {
        SdkRuntime.launchInternal(block = execute)
    }

    /**
     * Select which download server should be used.
     */
    fun selectDownloadServer(server: DownloadServer) {
        // The write runs in a launched coroutine, so the download URL may not be set yet when this
        // function returns.
        SdkRuntime.launchInternal {
            when (server) {
                DownloadServer.Production -> {
                    log(LoggerLevel.info, "Download server is production")
                    SdkRuntime
                        .settings
                        .setString(
                            "services.opdata._.javascript.downloadUrl",
                            "https://api.production.example/api/v1/sdk/compliance/rules",
                        )
                }
                DownloadServer.Staging -> {
                    log(LoggerLevel.info, "Download server is staging")
                    SdkRuntime
                        .settings
                        .setString(
                            "services.opdata._.javascript.downloadUrl",
                            "https://api.staging.example/api/v1/sdk/compliance/rules",
                        )
                }
            }
        }
    }
}
