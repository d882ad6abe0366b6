package workspace.intelligence

import android.content.Context
import android.util.Log
import annotation2.Keep2
import app.extensions.getPackageInfoWithFlags
import app.lifecycle.UiUtils
import app.util4.StackTraceUtils
import app.logging11.Logger2
import com.jalvidor.app.AppUnusableInfoActivity
import com.jalvidor.common.logging.SdkErrorInfo
import com.jalvidor.common.service.LockedStateIntentService
import com.jalvidor.common.ui.DbInaccessibleExplanationDialogFragment
import com.jalvidor.email.prefs.SecurePrefs
import com.crittercism.app.Crittercism
import com.crittercism.app.CrittercismConfig
import db.keys.DbKeyStorage
import db.keys.SecureDBKey
import hashing.HashFunctions
import user.UsernameProvider
import java.nio.charset.Charset
import javax.inject.Inject
import javax.inject.Singleton

/**
 *
 * Implementation of monitoring/crash reporting.
 *
 * This file contains the implementations of the interfaces and classes which
 * interact with the Crittercism SDK.
 *
 */
@Singleton
open class BradaRiaIntelligence
@Inject
constructor(): CrashLogger, ExceptionRecorder {

    private val maxBreadcrumbLength = 255

    @Keep2
    var isInitialized = false

    var isReportingEnabled = false

    @Keep2
    var isFlowEnabled = false

    @Keep2
    var prefs: SecurePrefs? = null

    @JvmOverloads
    fun initialize(appContext: Context, reportingEnabled: Boolean, flowEnabled: Boolean = isFlowEnabled, prefs: SecurePrefs? = null) {
        // These settings are stored on every call, even when the SDK state does not change.
        // Omitting prefs stores null, which turns breadcrumbs off through isReportingAllowed.
        this.isReportingEnabled = reportingEnabled
        this.isFlowEnabled = flowEnabled
        this.prefs = prefs

        // The SDK is set up only on the first enabled call. Later enabled calls leave it alone
        // until reporting is turned off.
        if (reportingEnabled && !isInitialized) {
            val config = CrittercismConfig()
            // we don't collect location data
            config.isReportLocationData = false
            // we allow data to be sent in all regions
            config.isTenantRegionAllowed = true
            config.isCachingModeEnabled = true

            // verbose SDK logging in debug mode
            if (UiUtils.isDebugEnabled()) {
                Crittercism.setLoggingLevel(Crittercism.LoggingLevel.DEBUG)
                config.setLogcatReportingEnabled(true)
            }
            Crittercism.initialize(appContext, "YOUR_INTELLIGENCE_APP_ID", config)

            Crittercism.setUsername(UsernameProvider.getUsername(appContext))
            Crittercism.setSdkOptInStatus(true)

            isInitialized = true
        }

        // Turning reporting off opts out, resets the SDK and clears the username. This lets a
        // later enable run the full setup again.
        if (!reportingEnabled && isInitialized) {
            Crittercism.setSdkOptInStatus(false)
            Crittercism.initialize(null, null, null)
            Crittercism.setUsername(null)
            isInitialized = false
        }
    }

    /**
     *  @return true if the user has opted in to reporting,  or false if they have not.
     */
    @Keep2
    fun isReportingAllowed(): Boolean {
        // With no prefs, the user counts as not opted in.
        return prefs != null && prefs!!.isLeaveBreadcrumbs()
    }

    /**
     * Runs the supplied code only if the SDK is initialized and flow reporting is enabled.
     *
     * @param method The code to execute.
     * @return null if the flow was attempted to run when flow reporting was disabled -or- the result value if it was run
     */
    @Keep2
    protected fun <T> runIfEnabled(method: () -> T): T? {
        // Both flags must be set. A disabled run returns null, which getValue maps to -1.
        if (isInitialized && isFlowEnabled) {
            return method()
        }
        return null
    }

    private fun leaveChunkedBreadcrumbs(tag: String, message: String) {
        // Chunk size leaves room for the tag so each breadcrumb stays within 255 characters. A tag
        // of "[main] -" (8 chars) gives chunks of 247. The tag must be shorter than 255, because
        // chunked needs a positive size.
        val endAt = maxBreadcrumbLength - tag.length

        message.chunked(endAt).forEach {
            // Blank chunks are dropped, so an all-whitespace message leaves no breadcrumb.
            if (!it.isBlank()) {
                // breadcrumbs are left one chunk at a time
                Crittercism.leaveBreadcrumb("$tag$it")
            }
        }
    }


    /**
     * Begin a user flow with the supplied name.
     *
     * @param name The user flow name.
     */
    override fun beginFlow(name: String?) {
        // Null or empty flow names are ignored silently, with no SDK call and no log line.
        name?.takeIf { it.isNotEmpty() }
            ?.apply {
                runIfEnabled {
                    Crittercism.beginUserFlow(name)
                    Logger2.info(IntelligenceLogTag.tag, "Begin UserFlow: $name")
                }
            }
    }

    /**
     * Mark a user flow as failed.
     *
     * @param name The user flow name.
     */
    override fun failFlow(name: String?) {
        name?.takeIf { it.isNotEmpty() }
            ?.apply {
                runIfEnabled {
                    Crittercism.failUserFlow(name)
                    Logger2.info(IntelligenceLogTag.tag, "Fail UserFlow: $name")
                }
            }
    }

    /**
     *  End a user flow.
     *
     *  @param name The user flow name.
     */
    override fun endFlow(name: String?) {
        name?.takeIf { it.isNotEmpty() }
            ?.apply {
                runIfEnabled {
                    Crittercism.endUserFlow(name)
                    Logger2.info(IntelligenceLogTag.tag, "End UserFlow: $name")
                }
            }
    }

    /**
     *  Cancel a user flow.
     *
     *  @param name The user flow name.
     */
    override fun cancelFlow(name: String?) {
        name?.takeIf { it.isNotEmpty() }
            ?.apply {
                runIfEnabled {
                    Crittercism.cancelUserFlow(name)
                    Logger2.info(IntelligenceLogTag.tag, "Cancel UserFlow: $name")
                }
            }
    }

    /**
     * Retrieve a value associated with the input flow name
     *
     * @param key The key you wish to associate with the value from the flow.
     *
     * @return the value for the given flow, or -1 if flow reporting is disabled.
     */
    override fun getValue(key: String?): Int = runIfEnabled { Crittercism.getUserFlowValue(key) } ?: -1

    /**
     * Set a value to associate with the input flow name
     *
     * @param key The key you wish to associate with the value from the flow.
     * @param value the value you wish to associate as a number
     */
    override fun setFlowValue(key: String?, value: Int) {
        runIfEnabled {
            Crittercism.setUserFlowValue(key, value)
            Logger2.info(IntelligenceLogTag.tag, "Set UserFlow: name $key, value $value")
        }
    }
    
    override fun leaveBreadcrumb(breadcrumb: String) {
        // This needs both the reporting flag and the user's opt-in. Initialization is not checked
        // here.
        if (isReportingEnabled && isReportingAllowed()) {
            // compose a tag with the thread name
            leaveChunkedBreadcrumbs("[" + Thread.currentThread().name + "] -", breadcrumb)
        }
    }

    override fun leaveChunkedBreadcrumb(message: String, maxThreadNameLength: Int, minStackLength: Int) {
        // Each piece goes back through leaveBreadcrumb, so the same gates apply and each piece is
        // split again with the thread prefix.
        StackTraceUtils.printStackTrace(maxThreadNameLength, minStackLength, message, maxBreadcrumbLength, '|') { breadcrumb ->
            leaveBreadcrumb(breadcrumb)
        }
    }

    override fun logToLogcat(priority: Int, tag: String, log: String) {
        // Priorities outside the six android.util.Log levels write nothing.
        when (priority) {
            Log.VERBOSE -> Log.v(tag, log)
            Log.DEBUG -> Log.d(tag, log)
            Log.INFO -> Log.i(tag, log)
            Log.WARN -> Log.w(tag, log)
            Log.ERROR -> Log.e(tag, log)
            Log.ASSERT -> Log.wtf(tag, log)
        }
    }

    override fun logHandledException(exp: java.lang.Exception) {
        // Handled exceptions need only the reporting flag, not the user's breadcrumb opt-in.
        if (isReportingEnabled) {
            Crittercism.logHandledException(exp)
        }
    }

    override fun logInstallTimes(appContext: Context) {
        val appInfo = appContext.getPackageInfoWithFlags()
        // Without package info, no breadcrumb is left.
        appInfo?.let {
            leaveBreadcrumb(String.format("App first install time: %s, app last update time: %s",
                    appInfo.firstInstallTime, appInfo.lastUpdateTime))
        }
    }

    override fun abbreviateHash(unHashedString: String): String {
        val hash = HashFunctions.keyHash().hashString(unHashedString, Charset.defaultCharset()).toString()
        // Keeps the first and last four characters. A hash string "0123456789abcdef" gives
        // "0123cdef". The hash string must be at least 4 characters long.
        var abbreviated = hash.substring(0, 4)
        abbreviated += hash.substring(hash.length - 4)
        return abbreviated
    }

    override fun getLogTags(): List<String> {
        return listOf(SdkErrorInfo.TAG, DbInaccessibleExplanationDialogFragment.LOG_TAG,
                DbKeyStorage.logTag,
                SecureDBKey.logTag,
                SecurePrefs.LOG_TAG,
                LockedStateIntentService.TAG,
                AppUnusableInfoActivity.LOG_TAG)
    }

    override fun logBreadcrumbAndRecord(priority: Int, tag: String, log: String) {
        // The logcat write happens even when the breadcrumb is suppressed by the reporting flags.
        leaveBreadcrumb(log)
        logToLogcat(priority, tag, log)
    }
}
