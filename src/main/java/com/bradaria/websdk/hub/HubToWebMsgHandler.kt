/*
 * Serializes hub lifecycle messages onto one worker thread and turns each into a reset, a no-op or
 * an SDK init run. handleMessage creates a fresh latch per message, branches on the code, then
 * blocks the worker until that latch is counted down or the timeout passes, so messages never
 * overlap. Init paths validate dependencies and either finish at once or start a config fetch
 * whose result arrives in onConfigReceived. That callback bootstraps or refreshes the controller
 * and releases the latch from the controller's listener. The stored context and the current latch
 * are shared state that persist between messages.
 */
package com.bradaria.websdk.hub

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.lanrilor.sdk.SDKManager
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel
import com.bradaria.websdk.BrowserSDKConfig
import com.bradaria.websdk.BrowserSDKController
import com.bradaria.websdk.BrowserSDKStopReason
import com.bradaria.websdk.BrowserSdkStatus
import com.bradaria.websdk.analytics.FlowTracker
import com.bradaria.websdk.analytics.WebSdkAnalyticsEvent
import com.bradaria.websdk.analytics.WebSdkAnalyticsHandler
import com.bradaria.websdk.hub.sdkdependency.BrowserSdkDependency
import com.bradaria.websdk.hub.sdkdependency.BrowserSdkInitDependencyValidator
import com.bradaria.websdk.hub.sdkdependency.LorveMexDependency
import com.bradaria.websdk.hub.sdkdependency.UemEnrolmentStatusDependency
import com.bradaria.websdk.hub.sdkdependency.ValidatorResult
import com.bradaria.websdk.logging.WebSdkLogger
import hub.message.HubFrameworkMessage
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object HubToWebMsgHandler : FetchCallback {

    /**
     * Set only by the init paths when the message object is a Context and never cleared, so later
     * codes such as PROFILE or STAGING reuse whichever context an earlier message supplied; it is
     * null until then.
     */
    private var context: Context? = null

    // Latch of the message currently being processed; counted down once its processing completes.
    @Volatile
    private var messageCompletionLatch: CountDownLatch? = null

    // Timeout for message processing to prevent indefinite blocking.
    internal var processingTimeoutMs: Long = 120_000L

    // Made 'internal' so this can be replaced by unit tests.
    internal var messageExecutor: Executor = Executors.newSingleThreadExecutor {
        // One thread runs every queued message in submission order, and each task blocks on its
        // latch, so a message that never signals holds the queue for processingTimeoutMs, 120_000
        // ms or two minutes by default; isDaemon = false makes it a user thread for JVM shutdown
        // purposes.
        Thread(it, "HubMsgProcessor").apply { isDaemon = false }
    }

    /**
     * Runs on the worker thread inside a message task and must get that message's latch released:
     * STAND_BY and NOT_ALLOWED count it down here, while ALLOWED leaves that to onConfigReceived
     * after the fetch. profileBundle is null for every caller except PROFILE.
     */
    private fun initSdk(profileBundle: Bundle? = null) {
        WebSdkLogger.d("HubMsgHandler", "initSdk() called with bundle: ${profileBundle != null}")

        FlowTracker.leaveBreadcrumb("flow_init", "Validating dependencies")
        // A failure to initialise the SDK manager is only logged, so validation still runs
        // afterwards.
        initSdkManager()
        val dependencies: List<BrowserSdkDependency> = listOf(UemEnrolmentStatusDependency(), LorveMexDependency())
        val validator = BrowserSdkInitDependencyValidator(dependencies)
        // Destructures the validator result into the status that picks the branch below and the
        // stop reason carried into the skipped-init report.
        val (validatorStat, stopReason) = validator.validate()

        WebSdkLogger.d("HubMsgHandler", "Dependency validation completed. Status: $validatorStat, StopReason: $stopReason")

        when (validatorStat) {
            ValidatorResult.ALLOWED -> {
                WebSdkLogger.d("HubMsgHandler", "Validation ALLOWED, proceeding with config fetch")
                FlowTracker.leaveBreadcrumb("flow_init", "Fetch sdk configuration.")
                // Passes this object as the FetchCallback, so the latch stays held until
                // onConfigReceived or its bootstrap or refresh listener counts it down, or until
                // the worker's wait times out.
                BrowserSdkConfigFetcher(this).fetch(profileBundle)
            }
            ValidatorResult.STAND_BY -> {
                WebSdkLogger.d("HubMsgHandler", "Validation STAND_BY, Web SDK is in standby mode")
                FlowTracker.leaveBreadcrumb("flow_init", "Web SDK is in standby mode")
                signalComplete()
            }
            ValidatorResult.NOT_ALLOWED -> {
                WebSdkLogger.d("HubMsgHandler", "Validation NOT_ALLOWED, skipping init. Reason: $stopReason")
                val status = "websdk.skipped_init-Reason-${stopReason.toString()}"
                FlowTracker.reportFlowAsEvent(
                    status, "flow_init", mapOf("skip_reason" to "Skipped init because: $stopReason")
                )
                // The controller is reset first and then bootstrapped with SKIPPED_INIT and the
                // validator's stop reason.
                BrowserSDKController.reset()
                BrowserSDKController.bootstrap(
                    browserSdkStatus = BrowserSdkStatus.SKIPPED_INIT, browserSDKStopReason = stopReason
                )
                signalComplete()
            }
        }
    }

    /**
     * Exceptions from SDKManager.init are caught so that a failure cannot end the message task
     * before validation and the latch wait run.
     */
    private fun initSdkManager() {
        try {
            context?.let {
                WebSdkLogger.d("HubMsgHandler", "Initializing SDK manager.")
                SDKManager.init(it)
                WebSdkLogger.d("HubMsgHandler", "Initialized SDK manager successfully.")
            } ?: run {
                WebSdkLogger.d("HubMsgHandler", "Couldn't initialize SDKManager because context is null.")
            }
        } catch (ex: Exception) {
            WebSdkLogger.e("HubMsgHandler", "Couldn't initialize SDKManager", ex)
        }
    }

    /**
     * The stored context is replaced only when the message carries one; otherwise initSdkManager
     * uses the previous context, which may still be null.
     */
    private fun initSdkWithContext(message: HubFrameworkMessage?, messageCode: String) {
        WebSdkLogger.d("HubMsgHandler", "initSdkWithContext() called for message code: $messageCode")
        if (message?.obj is Context) {
            context = message.obj as Context
            WebSdkLogger.d("HubMsgHandler", "Context extracted from message")
        } else {
            WebSdkLogger.d("HubMsgHandler", "Message object is not a Context, type: ${message?.obj?.javaClass?.simpleName}")
        }
        FlowTracker.leaveBreadcrumb("flow_init", "Init started for code: $messageCode")
        initSdk()
    }

    /**
     * Like initSdkWithContext, but when the message carries a Context and VersionManager reports a
     * fresh install, it resets the controller and records version 1 before init; without a Context
     * no version check happens.
     */
    private fun initSdkWithVersionCode(message: HubFrameworkMessage?, messageCode: String) {
        WebSdkLogger.d("HubMsgHandler", "initSdkWithVersionCode() called for message code: $messageCode")
        if (message?.obj is Context) {
            context = message.obj as Context
            WebSdkLogger.d("HubMsgHandler", "Context extracted from message")
            context?.let {
                if (VersionManager.isFreshInstall(it)) {
                    WebSdkLogger.d("HubMsgHandler", "Fresh install detected, resetting SDK and setting current version")
                    BrowserSDKController.reset()
                    VersionManager.setCurrentVersion(it, 1)
                } else {
                    WebSdkLogger.d("HubMsgHandler", "Not a fresh install, skipping version reset")
                }
            } ?: run {
                WebSdkLogger.d("HubMsgHandler", "Context is null in initSdkWithVersionCode")
            }
        } else {
            WebSdkLogger.d("HubMsgHandler", "Message object is not a Context, type: ${message?.obj?.javaClass?.simpleName}")
        }
        FlowTracker.leaveBreadcrumb("flow_init", "Init started for code: $messageCode")
        initSdk()
    }

    /**
     * Builds a websdk.reset analytics event with the reason as its reset_reason property; it
     * resets nothing itself, so callers pair it with BrowserSDKController.reset().
     */
    private fun reportSdkReset(reason: String) {
        WebSdkLogger.d("HubMsgHandler", "Reporting SDK reset because $reason")
        WebSdkAnalyticsHandler.reportEvent(
            WebSdkAnalyticsEvent.Builder("websdk.reset")
                .addEventProperty("reset_reason", reason).build()
        )
        WebSdkLogger.d("HubMsgHandler", "SDK reset event reported")
    }

    /**
     * Counts down whichever latch is current when called; a CountDownLatch already at zero ignores
     * further countdowns, and a null latch before the first message is skipped.
     */
    private fun signalComplete() {
        WebSdkLogger.d("HubMsgHandler", "signalComplete() called, counting down latch")
        messageCompletionLatch?.countDown()
        WebSdkLogger.d("HubMsgHandler", "Latch countdown executed")
    }

    /**
     * Handles incoming Hub messages sequentially using a single-threaded executor.
     * Each message's processing completes (or times out) before the next is dequeued.
     *
     * A new CountDownLatch is created for every message and stored as the current completion latch.
     */
    @SuppressLint("StaticFieldLeak")
    fun handleMessage(code: String, message: HubFrameworkMessage?) {
        WebSdkLogger.d("HubMsgHandler", "handleMessage() called with code: $code on thread: ${Thread.currentThread().name}")
        messageExecutor.execute {
            // Created inside the task rather than in handleMessage, so the field always names the
            // latch of the message now running, not that of one still waiting in the queue.
            val capturedLatch = CountDownLatch(1)
            messageCompletionLatch = capturedLatch
            WebSdkLogger.d("HubMsgHandler", "Message $code queued to executor, latch created: ${capturedLatch.count}")
            WebSdkLogger.d("HubMsgHandler", "Processing message $code on thread: ${Thread.currentThread().name}")
            FlowTracker.startFlow("flow_init")
            // Every branch must end with the latch counted down, directly or through the config
            // callback; a branch that does not leaves the worker blocked for the full timeout.
            when (code) {
                "DISABLED", "WIPE" -> {
                    WebSdkLogger.d("HubMsgHandler", "Branch: DISABLED or WIPE detected, resetting SDK")
                    reportSdkReset("hub message: $code")
                    BrowserSDKController.reset()
                    signalComplete()
                }
                "DEINIT" -> {
                    WebSdkLogger.d("HubMsgHandler", "Branch: DEINIT detected, no-op, signaling immediate completion")
                    signalComplete()
                }
                "ENROLLMENT_COMPLETE", "SERVER_CONFIG_ENABLEMENT" -> {
                    WebSdkLogger.d("HubMsgHandler", "Branch: ENROLLMENT_COMPLETE or SERVER_CONFIG_ENABLEMENT detected")
                    initSdkWithContext(message, code)
                }
                "ENABLED" -> {
                    WebSdkLogger.d("HubMsgHandler", "Branch: ENABLED message detected, resetting configuration")
                    BrowserSDKController.reset()
                    initSdkWithContext(message, code)
                }
                "INIT" -> {
                    WebSdkLogger.d("HubMsgHandler", "Branch: INIT message detected")
                    initSdkWithVersionCode(message, code)
                }
                "PROFILE" -> {
                    WebSdkLogger.d("HubMsgHandler", "Branch: PROFILE detected, message.obj type: ${message?.obj?.javaClass?.simpleName}")
                    // Without a Bundle the PROFILE message is released at once instead of running
                    // init with no profile.
                    if (message?.obj is Bundle) {
                        WebSdkLogger.d("HubMsgHandler", "PROFILE sub-branch: Bundle object found, initiating with profile bundle")
                        FlowTracker.leaveBreadcrumb("flow_init", "Init started for code: $code")
                        initSdk(message.obj as Bundle)
                    } else {
                        WebSdkLogger.d("HubMsgHandler", "PROFILE sub-branch: No Bundle object, signaling immediate completion")
                        signalComplete()
                    }
                }
                "STAGING" -> {
                    WebSdkLogger.d("HubMsgHandler", "Branch: STAGING message detected with ID: ${message?.what}")
                    // A null message makes what null, which falls into the else branch.
                    when (message?.what) {
                        // CHECK_IN
                        2 -> {
                            WebSdkLogger.d("HubMsgHandler", "STAGING sub-branch: CHECK_IN detected, resetting SDK")
                            BrowserSDKController.reset()
                            reportSdkReset("Checked-In")
                            signalComplete()
                        }
                        // CHECK_OUT
                        1 -> {
                            WebSdkLogger.d("HubMsgHandler", "STAGING sub-branch: CHECK_OUT detected")
                            FlowTracker.leaveBreadcrumb("flow_init", "Init started for code: $code")
                            initSdk()
                        }
                        else -> {
                            WebSdkLogger.d("HubMsgHandler", "STAGING sub-branch: Unknown ID, signaling immediate completion")
                            signalComplete()
                        }
                    }
                }
                else -> {
                    WebSdkLogger.d("HubMsgHandler", "Branch: Unknown message code '$code', signaling immediate completion")
                    signalComplete()
                }
            }

            // Wait for message processing to complete before processing next message.
            try {
                WebSdkLogger.d("HubMsgHandler", "Awaiting latch for message $code, timeout: ${processingTimeoutMs}ms")
                // Returns false when the timeout elapses first; the task ends either way, so a
                // slow init may still finish while the next message is already running.
                val completed = capturedLatch.await(processingTimeoutMs, TimeUnit.MILLISECONDS)
                if (completed) {
                    WebSdkLogger.d("HubMsgHandler", "Latch signalled for message $code, proceeding to next message")
                } else {
                    WebSdkLogger.w("HubMsgHandler", "Processing timed out for message: $code. Proceeding to next.")
                }
            } catch (e: InterruptedException) {
                // Restores the interrupt flag that await cleared, so code further up this thread
                // still sees the interruption.
                Thread.currentThread().interrupt()
                WebSdkLogger.e("HubMsgHandler", "Interrupted while waiting for message completion: $code", e)
            }
        }
    }

    override fun onConfigReceived(browserSdkConfig: BrowserSDKConfig?, sdkDataModel: SdkPreferenceDataModel) {

        // Read once at entry so every countdown below, including those in the later listener
        // callbacks, targets the latch that was current when the config arrived, even if a later
        // message replaces the field before a listener fires.
        val capturedLatch = messageCompletionLatch
        WebSdkLogger.d("HubMsgHandler", "onConfigReceived() called thread: ${Thread.currentThread().name}")
        WebSdkLogger.d("HubMsgHandler", "BrowserSdk status: ${BrowserSDKController.getBrowserSdkStatus()}")
        WebSdkLogger.d("HubMsgHandler", "sdk config fetched: ${sdkDataModel.X()}")
        WebSdkLogger.d("HubMsgHandler", "websdk config fetched: ${browserSdkConfig != null}")
        WebSdkLogger.v("HubMsgHandler", "bypass domains: ${browserSdkConfig?.getDomainsToBypassTunnel()}")

        // A null config counts as a failed retrieval: the controller is reset and bootstrapped as
        // SKIPPED_INIT with CONFIG_RETRIEVAL_FAILED, and the latch is released here because no
        // listener will run.
        if (browserSdkConfig == null) {
            WebSdkLogger.d("HubMsgHandler", "Web SDK init is skipped because config is null")
            BrowserSDKController.reset()
            FlowTracker.reportFlowAsEvent(
                "websdk.skipped_init-config retrieval failed", "flow_init",
                mapOf("skip_reason" to "config retrieval failed")
            )
            BrowserSDKController.bootstrap(
                browserSdkStatus = BrowserSdkStatus.SKIPPED_INIT,
                browserSDKStopReason = BrowserSDKStopReason.CONFIG_RETRIEVAL_FAILED
            )
            WebSdkLogger.d("HubMsgHandler", "Null config: counting down latch to signal completion")
            capturedLatch?.countDown()
            return
        }

        FlowTracker.leaveBreadcrumb("flow_init", "Configuration has been received")
        val controller = BrowserSDKController
        // NOT_INITIALISED or SKIPPED_INIT leads to a bootstrap with the new config; any other
        // status leads to refresh.
        if (controller.getBrowserSdkStatus() == BrowserSdkStatus.NOT_INITIALISED ||
            controller.getBrowserSdkStatus() == BrowserSdkStatus.SKIPPED_INIT) {
            WebSdkLogger.d("HubMsgHandler", "All set, bootstraping")
            FlowTracker.leaveBreadcrumb("flow_init", "All set, bootstraping")
            // The latch is released from this listener whatever isInitialized is, so a failed
            // bootstrap still lets the worker move on.
            controller.bootstrap(browserSdkConfig, object : BrowserSDKListener {
                override fun onBrowserSDKInitializationComplete(isInitialized: Boolean) {
                    WebSdkLogger.d("HubMsgHandler", "Bootstrap initialization complete. isInitialized=$isInitialized, thread: ${Thread.currentThread().name}")
                    WebSdkLogger.d("HubMsgHandler", "Counting down capturedLatch for bootstrap completion")
                    capturedLatch?.countDown()
                    WebSdkLogger.d("HubMsgHandler", "Latch countdown executed for bootstrap")
                }
            })
        } else {
            WebSdkLogger.d("HubMsgHandler", "All set, refreshing. Current status: ${controller.getBrowserSdkStatus()}")
            FlowTracker.leaveBreadcrumb("flow_init", "All set, refreshing")
            controller.refresh(browserSdkConfig, object : BrowserSDKListener {
                override fun onBrowserSDKInitializationComplete(isInitialized: Boolean) {
                    WebSdkLogger.d("HubMsgHandler", "Refresh initialization complete. isInitialized=$isInitialized, thread: ${Thread.currentThread().name}")
                    WebSdkLogger.d("HubMsgHandler", "Counting down capturedLatch for refresh completion")
                    capturedLatch?.countDown()
                    WebSdkLogger.d("HubMsgHandler", "Latch countdown executed for refresh")
                }
            })
        }

        // Reported right after bootstrap or refresh is started, without waiting for the listener;
        // the null-config path returns before this and reports its own skip event instead.
        FlowTracker.reportFlowAsEvent("websdk.init_flow", "flow_init")
    }
}
