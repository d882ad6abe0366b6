/*
 * Bridges a TelemetrySDK instance to a Chameleon script context. Construction creates and starts a
 * ContextDelegate, loads two native modules, maps module resource paths to the app's files
 * directory, and registers named functions that scripts call back into. Those callbacks either
 * hand data to the scripts (SDK settings, privacy config, app usage statistics, URL monitoring
 * config) or report lifecycle events (boot complete, stopped, export). Lifecycle events update the
 * SDK extension, notify its listener and release the matching latch. Setup, start and stop each
 * evaluate a short script against the telemetry module and return its Boolean result, or false
 * when no context is held.
 */
package com.ws1.telemetrysdk.shim.extensions

import android.content.Context
import android.util.Log
import com.ws1.chameleon.ChameleonContext
import com.ws1.chameleon.Configuration
import com.ws1.chameleon.ContextDelegate
import com.ws1.chameleon.function.Function
import com.ws1.chameleon.function.FunctionArg
import com.ws1.chameleon.function.FunctionFactory
import com.ws1.chameleon.function.FunctionOutput
import com.ws1.telemetrysdk.constants.TelemetrySDKConstants
import com.ws1.telemetrysdk.data.analytics.Analytic
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import telemetry.shim.IntelligenceConfiguration
import telemetry.shim.RefreshJWTHolder
import telemetry.shim.RulePayloadEnvConfig
import app.privacy2.PrivacyConfigStore
import sdk.TelemetrySDK
import telemetry.storage.StorageUtils
import shim.urlmonitoring.UrlMonitoringExtension
import java.util.LinkedList
import java.util.Queue

/**
 * This module will allow Chameleon to perform the functionalities of the TelemetrySDK object provided through the Constructor.
 */
class TelemetrySDKChameleon(private val context: Context,
                            private val telemetrySDK: TelemetrySDK) {

    /**
     * Log entries are tagged with TelemetrySDK's class name, not this class's.
     */
    private val logTag = TelemetrySDK::class.java.simpleName

    /**
     * Passed to startChameleonContext in init after both native modules have been added to it; it
     * names default.js as the script and points to a truststore resource with its password.
     */
    private val configuration = Configuration(
            "<authority-keystore-password>".toCharArray(),
            "default.js",
            trustStoreResPath = "truststore/truststore.p12",
            trustStorePassword = "<truststore-password>".toCharArray())

    private val telemetryModuleName = "libtelemetry.so"

    private val ws1ModuleName = "libmod_ws1.so"

    /**
     * Primary data pipe to Chameleon modules
     */
    var chameleonContext: ChameleonContext? = null
        /**
         * Null until init finishes. Once set, it can only be replaced through setChameleonContext;
         * replacing it with null makes setup, start and stop log an error and return false.
         */
        private set

    /**
     * Track the queue for the user callbacks to export telemetry data for chameleon when it's ready
     */
    val callbackQueue: Queue<(String?) -> Unit> = LinkedList()

    /**
     * Initialize Chameleon ContextDelegate
     */
    init {
        if (chameleonContext != null) {
            Log.i(logTag, "Reusing existing instance of Chameleon context")
        }

        // Modules are added to the configuration before the context is started, and loaded into
        // the delegate only after it has started.
        configuration.addModule("libtelemetry.so") // for telemetry core
        configuration.addModule("libmod_ws1.so") // for ws1 platform

        ContextDelegate().also {
            it.chameleonContextCreate(context)
            it.startChameleonContext(configuration)

            /**
             * Load Telemetry Module
             */
            it.loadModule("libtelemetry.so")
            it.loadModule("libmod_ws1.so")

            /**
             * Set resource path mapping so that the installed modules are available to the instance
             */
            val mappedPath = "${context.filesDir.absolutePath}/modules"
            // Four logical paths, with and without the "modules/" prefix and for both module
            // names, all resolve to the same directory under the app's files dir.
            it.setResourcePathMapping("modules/telemetry", mappedPath)
            it.setResourcePathMapping("telemetry", mappedPath)
            it.setResourcePathMapping("modules/ws1_intelligence", mappedPath)
            it.setResourcePathMapping("ws1_intelligence", mappedPath)

            // Each factory ignores its context argument and returns the same shared Function
            // instance every time create is called.
            it.registerFunction("__platformCallbackOnBootComplete", object : FunctionFactory {
                override fun create(context: Any): Function {
                    return bootCompleteFunction
                }
            })

            it.registerFunction("__platformCallbackOnSDKStopped", object : FunctionFactory {
                override fun create(context: Any): Function {
                    return sdkStoppedFunction
                }
            })

            it.registerFunction("__platformCallbackOnExportTelemetryData", object : FunctionFactory {
                override fun create(context: Any): Function {
                    return exportTelemetryDataFunction
                }
            })

            // The only factory with its own class; every other factory is an anonymous object.
            it.registerFunction("__getIntelligenceHostFromPlatform", IntelligenceHostFactory())

            // The data getters are read again on every invocation, so the scripts see the current
            // settings rather than a snapshot taken at registration.
            it.registerFunction("__getIntelligenceConfiguration", object : FunctionFactory {
                override fun create(context: Any): Function {
                    return Function {
                        FunctionOutput.asString(intelligenceConfiguration)
                    }
                }
            })

            it.registerFunction("__getEnvConfigFromPlatform", object : FunctionFactory {
                override fun create(context: Any): Function {
                    return Function {
                        FunctionOutput.asString(envConfig)
                    }
                }
            })

            it.registerFunction("__getRefreshTokenFromPlatform", object : FunctionFactory {
                override fun create(context: Any): Function {
                    return Function {
                        FunctionOutput.asString(refreshToken)
                    }
                }
            })

            it.registerFunction("__getTelemetryPrivacyConfiguration", object : FunctionFactory {
                override fun create(context: Any): Function {
                    return telemetryPrivacyFunction
                }
            })

            it.registerFunction("__fetchAppUsageStatistics", object : FunctionFactory {
                override fun create(context: Any): Function {
                    return appUsageStatisticsFunction
                }
            })

            it.registerFunction("__getSyntheticURLMonitoringTestConfiguration", object : FunctionFactory {
                override fun create(context: Any): Function {
                    return syntheticUrlTestConfigFunction
                }
            })

            it.registerFunction("__performSyntheticURLMonitoringTest", object : FunctionFactory {
                override fun create(context: Any): Function {
                    return performSyntheticUrlTestFunction
                }
            })

            // The delegate itself is stored as the context, and only after every function has been
            // registered.
            chameleonContext = it
        }
    }

    /**
     * Each setting is parsed as an Analytic JSON value, and its payload primitive is used. A
     * missing setting gives "" for the two strings and false for the mode; for example, with no
     * access_JWT stored, appId is "". A setting that fails to parse is not caught here.
     */
    val intelligenceConfiguration: String
        get() {
            val jwt = telemetrySDK.extension.settings.getSetting("access_JWT")?.getString()
            val intelliHost = telemetrySDK.extension.settings.getSetting("event_proxy_host")?.getString()
            val isInUnauthMode = telemetrySDK.extension.settings.getSetting("is_in_unauth_mode")?.getString()

            val appId = jwt?.run {
                Json.decodeFromString<Analytic>(this).payload.jsonPrimitive.contentOrNull
            } ?: ""

            val segmentId = intelliHost?.run {
                Json.decodeFromString<Analytic>(this).payload.jsonPrimitive.contentOrNull
            } ?: ""

            val isUnauthenticatedMode = isInUnauthMode?.run {
                Json.decodeFromString<Analytic>(this).payload.jsonPrimitive.booleanOrNull
            } ?: false
            val intModel = IntelligenceConfiguration(appId, segmentId, isUnauthenticatedMode)
            return Json.encodeToString(intModel)
        }


    val envConfig: String
        get() {
            // Pairs the constant default event proxy base with the extension's current
            // environment.
            val envConfigModel = RulePayloadEnvConfig(TelemetrySDKConstants.defaultEventProxyBase, telemetrySDK.extension.environment)
            return Json.encodeToString(envConfigModel)
        }

    val refreshToken: String
        get() {
            // Unlike intelligenceConfiguration, a parse failure here is caught and logged. The
            // token then stays "", so the result is always encoded JSON, and an empty token is
            // used when the setting is missing or unreadable.
            val refreshToken = telemetrySDK.extension.settings.getSetting("refresh_JWT")
            var token = ""
            refreshToken?.let {
                try {
                    Json.decodeFromString<Analytic>(it.getString()).payload.jsonPrimitive.contentOrNull?.let { parsed ->
                        token = parsed
                    }
                } catch (e: Exception) {
                    Log.e(logTag, "Error parsing Refresh Token, returning empty string.")
                }
            }
            return Json.encodeToString(RefreshJWTHolder(token))
        }

    /**
     * Provides the intelligence host to Chameleon
     */
    class IntelligenceHostFactory: FunctionFactory {

        /**
         * Every invocation ignores its arguments and returns the same constant host string.
         */
        override fun create(context: Any): Function {
            return Function {
                getIntelligenceHost(it)
            }

        }

        private fun getIntelligenceHost(args: Array<FunctionArg>): FunctionOutput {
            return FunctionOutput.asString(TelemetrySDKConstants.intelligenceHost)
        }
    }

    /**
     * Template for the initialization of a ChameleonContext for telemetry.*
     */
    private val preludeScript = "const telemetry = require('modules/telemetry/telemetry.js');\n"


    /**
     * Telemetry Module setup function
     */
    fun setupTelemetryModule(): Boolean {
        // Inside let, return exits the whole function with the script's result; the run branch is
        // taken only when no context is held.
        return chameleonContext?.let {

            // The database path and event proxy base are inserted into the script as single-quoted
            // JS string literals.
            val path = "${StorageUtils.getInternalStoragePath(context)}/Telemetry.db"
            val setupScript = "${preludeScript}telemetry.setup('${TelemetrySDKConstants.eventProxyBase}', '${path}');\n"
            // The prelude is evaluated first so that `telemetry` is bound in this script. The
            // value from get() is cast to Boolean, and any other result type throws
            // ClassCastException.
            val setupResult = it.evaluateScript(setupScript).get() as Boolean
            return setupResult
        } ?: run {
            Log.e(logTag, "ChameleonContext is null. Cannot set up TelemetryModule")
            return false
        }
    }

    /**
     * Call `telemetry.start()` when setup is complete
     */
    fun startTelemetryModule(): Boolean {
        return chameleonContext?.let {
            val startScript = "${preludeScript}telemetry.start();\n"
            return it.evaluateScript(startScript).get() as Boolean
        } ?: run {
            Log.e(logTag, "ChameleonContext is null. Cannot start up TelemetryModule")
            return false
        }
    }

    /**
     * Call `telemetry.stop()` to run the module's cleanup functions
     */
    fun stopTelemetryModule(): Boolean {
        return chameleonContext?.let {
            val stopScript = "${preludeScript}telemetry.stop();\n"
            return it.evaluateScript(stopScript).get() as Boolean
        } ?: run {
            Log.e(logTag, "ChameleonContext is null. Cannot stop TelemetryModule")
            return false
        }
    }

    /**
     * Replace the Chameleon context that the telemetry scripts run in
     */
    fun setChameleonContext(context: ChameleonContext?) {
        // Replaces the context used by later setup, start, stop and URL test calls. It does not
        // unregister functions from the previous context.
        this.chameleonContext = context
    }

    private fun onBootComplete(args: Array<FunctionArg>): FunctionOutput {
        var error: Exception? = null

        // A non-blank first argument carries the boot error message
        if (args.isNotEmpty()) {
            // A non-String first argument throws ClassCastException. An empty or whitespace-only
            // message counts as success.
            with (args[0].data as String) {
                if (!this.isBlank()) {
                    error = Exception(this)
                }
            }
        }

        if (error == null) {
            // On success the extension is marked started before its handlers are started. On
            // failure only onStartFailed runs.
            telemetrySDK.extension.onStarted()
            telemetrySDK.extension.startHandlers()
        } else {
            telemetrySDK.extension.onStartFailed()
        }

        Log.d(logTag, "TelemetrySDK successfully initialized: ${telemetrySDK.initialized.get()}")
        telemetrySDK.listener?.bootComplete(error)
        // Released last, after the extension and listener have been updated. The function reports
        // true whether boot succeeded or failed.
        telemetrySDK.extension.releaseLatch(TelemetrySDKExtension.LatchMethod.START)
        return FunctionOutput.asBoolean(true)
    }

    private fun onExportTelemetryData(args: Array<FunctionArg>?): FunctionOutput {
        val eventName = args?.getOrNull(0)
        // Each export notification consumes the oldest queued callback, so callbacks are matched
        // to exports in FIFO order. With an empty queue nothing is invoked, but the EXPORT latch
        // is still released.
        val callback = callbackQueue.poll()

        // The first argument's data, if present, is passed to the callback as a nullable String;
        // any other type throws ClassCastException.
        callback?.invoke(eventName?.data as String?)

        telemetrySDK.extension.releaseLatch(TelemetrySDKExtension.LatchMethod.EXPORT)

        return FunctionOutput.asBoolean(true)
    }

    private fun onSdkStopped(args: Array<FunctionArg>): FunctionOutput {
        var error: Exception? = null

        // Same convention as onBootComplete: a non-blank String first argument becomes the error.
        if (args.isNotEmpty()) {
            with (args[0].data as String) {
                if (!this.isBlank()) {
                    error = Exception(this)
                }
            }
        }

        // If No errors from the @params error, stop telemetry's handlers when called by system
        if (error == null) {
            telemetrySDK.extension.stopHandlers()
        }

        // The listener is notified on both paths, so handlers stay running on error while the
        // listener still hears about the stop.
        telemetrySDK.listener?.sdkStopped(error)
        telemetrySDK.extension.releaseLatch(TelemetrySDKExtension.LatchMethod.STOP)
        return FunctionOutput.asBoolean(true)
    }

    /**
     * Chameleon Functions:
     * - [bootCompleteFunction] - When Telemetry Module's setup is complete and 'Start' has been called
     * - [sdkStoppedFunction] - When Telemetry Module receives 'Stop' event
     * - [exportTelemetryDataFunction] - When Telemetry Module performs an export
     * - [telemetryPrivacyFunction] - To fetch privacy controls set by the customer from the SDK module
     * - [appUsageStatisticsFunction] - To fetch app usage statistics from the SDK Module
     * - [syntheticUrlTestConfigFunction] - Fetches the config required for the url monitoring test
     * - [performSyntheticUrlTestFunction] - Triggers the url monitoring test for the url received from Chameleon
     */
    val bootCompleteFunction = Function {
        onBootComplete(it)
    }

    val sdkStoppedFunction = Function {
        onSdkStopped(it)
    }

    val exportTelemetryDataFunction = Function {
        onExportTelemetryData(it)
    }

    val telemetryPrivacyFunction = Function {
        // The first argument is used as the privacy config key. A missing key, or no config stored
        // for it, gives a null output.
        val attribute = it.getOrNull(0)?.data as String?
        attribute?.let { key -> PrivacyConfigStore.getPrivacyConfig(context, key) }
                ?.let { config -> FunctionOutput.asString(config) } ?:
        FunctionOutput.asNull()
    }

    val appUsageStatisticsFunction = Function {
        // Arguments are positional: start seconds, end seconds, an interval selector and a
        // duration in milliseconds.
        val startTimeSecs = it.getOrNull(0)?.data as Number?
        val endTimeSecs = it.getOrNull(1)?.data as Number?
        val intervalSelector = it.getOrNull(2)?.data as Number?
        val durationInMillis = it.getOrNull(3)?.data as Number?
        val statistics = if(startTimeSecs != null && endTimeSecs != null  && durationInMillis != null) {
            // Seconds are converted to milliseconds by multiplying by 1000; for example, start 60
            // and end 120 become 60000 and 120000. A null from any of the three required arguments
            // yields a null output without calling the extension.
            telemetrySDK.extension.fetchAppUsageStatistics(startTimeSecs.toLong() * 1000, endTimeSecs.toLong() * 1000, durationInMillis.toInt())
        } else null
        statistics?.let { result -> FunctionOutput.asString(result) } ?: FunctionOutput.asNull()
    }

    val syntheticUrlTestConfigFunction = Function {
        // Returns the stored URL monitoring config as a string, or a null output when none is
        // stored.
        UrlMonitoringExtension.readStoredConfig(context)?.let { config -> FunctionOutput.asString(config) } ?: FunctionOutput.asNull()
    }

    val performSyntheticUrlTestFunction = Function {
        // The test runs only when both a context and a String URL are present.
        val url = it.getOrNull(0)?.data as String?
        chameleonContext?.let { ctx ->
            url?.let { url -> UrlMonitoringExtension.performTest(ctx, url) }
        }
        // Returns 1.0 whether or not a test was started.
        FunctionOutput.asNumber(1.0)
    }
}
