/*
 * Fetches the device's enrolment status at the UEM server through the hub framework's
 * ENROLLMENT_STATUS_AT_SERVER message and maps it to a dependency state. The calling thread blocks
 * on a one-count latch until the listener records a state and counts down, so a listener that
 * could only run on the calling thread would never release it. The first state obtained is cached
 * and returned on every later call, WAITING included.
 */
package com.bradaria.websdk.hub.sdkdependency

import android.os.Bundle

import com.bradaria.websdk.BrowserSDKStopReason
import com.bradaria.websdk.analytics.FlowTracker
import com.bradaria.websdk.analytics.WebSdkAnalyticsEvent
import com.bradaria.websdk.analytics.WebSdkAnalyticsHandler
import com.bradaria.websdk.logging.WebSdkLogger

import hub2.HubFrameworkHolder
import hub.message.HubFrameworkMessage
import hub.message.MessageCallback

import java.util.concurrent.CountDownLatch

internal class UemEnrolmentStatusDependency: BrowserSdkDependency {
    private lateinit var state: DependencyState
    override fun getDependencyState(): DependencyState {
        // Because the cache is checked before fetching, a WAITING answer is never refreshed by a
        // later call on the same instance.
        if (this::state.isInitialized) {
            FlowTracker.leaveBreadcrumb("flow_init", "Returning cached value for uem enrolment: $state")
            return state
        }
        WebSdkLogger.d("UemEnrolmentStatus", "Fetching UEM enrollment status")
        FlowTracker.leaveBreadcrumb("flow_init", "Fetching UEM enrolment status")
        // By using CountDownLatch we are blocking until we get a result.
        val countDownLatch: CountDownLatch = CountDownLatch(1)
        HubFrameworkHolder.getHubFramework2().onMessage(
            "ENROLLMENT_STATUS_AT_SERVER", HubFrameworkMessage(
                2, null
            ),
            object : MessageCallback.Listener {
                override fun failure(errorCode: Int, result: Any?) {
                    WebSdkLogger.e("UemEnrolmentStatus", "Failed to fetch UEM status: $errorCode")
                    FlowTracker.leaveBreadcrumb("flow_init", "Failed to fetch UEM status: $errorCode")
                    // A failed request counts as disabled, which, when no other dependency is
                    // waiting, the validator turns into NOT_ALLOWED.
                    state = DependencyState.DISABLED
                    // Counting down after setting state makes that write visible to the thread
                    // returning from await.
                    countDownLatch.countDown()
                }

                override fun success(result: Any?) {
                    // A successful reply without a true EnrollmentStatusAtUEMResult is WAITING
                    // rather than DISABLED, so the validator answers STAND_BY instead of refusing
                    // start-up.
                    state =
                        if (result is Bundle && result.getBoolean("EnrollmentStatusAtUEMResult", false)) DependencyState.ENABLED else DependencyState.WAITING
                    WebSdkLogger.d("UemEnrolmentStatus", "Successfully fetched UEM status $state")
                    FlowTracker.leaveBreadcrumb("flow_init", "Successfully fetched UEM status $state")
                    countDownLatch.countDown()
                }
            })
        try {
            countDownLatch.await()
        } catch (ex: InterruptedException) {
            WebSdkLogger.e("UemEnrolmentStatus", "Interrupt exception while getting UEM enrolment status.")
            FlowTracker.leaveBreadcrumb("flow_init", "Interrupt exception while getting UEM enrolment status.")
            // An interrupt arriving after a state is already set replaces that state with
            // DISABLED.
            if (this::state.isInitialized) {
                state = DependencyState.DISABLED
            }
        }
        WebSdkLogger.d("UemEnrolmentStatus", "Returning the UEM state as: $state")
        FlowTracker.leaveBreadcrumb("flow_init", "Returning the UEM state as: $state")
        //If the status is still incomplete then we will report analytics for that
        if (state == DependencyState.DISABLED) WebSdkAnalyticsHandler.reportEvent(
            WebSdkAnalyticsEvent(
                "websdk.uem_enrolment_incomplete"
            )
        )
        return state
    }

    override fun stopReason(): BrowserSDKStopReason {
        return BrowserSDKStopReason.ENROLMENT_INCOMPLETE
    }
}
