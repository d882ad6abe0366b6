/*
 * Handles an SSL pinning failure for a host in one of two modes chosen by the
 * storeSSLPinningFailure flag. With the flag off, a host is reported directly to the device
 * service URI from PinningState only while it is not yet in reportedHosts, and it is removed again
 * when the report does not get HTTP 200. With the flag on, each failure is stored through
 * SslPinningFailureRepository, a shared-preferences counter decides when reportPendingEvents runs,
 * and records older than DAYS_TO_KEEP days are pruned. Every handled failure also publishes an
 * ERROR action carrying the host.
 */
package app.solleno

import android.app.Application
import android.content.Context
import app.ComponentMarker
import app.preferences.secure.SDKContextHolder
import app.util2.Logger2
import com.lanrilor.solleno.PinningState
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.sdk.configuration.AppConfiguration2
import com.lanrilor.sdk.context.SDKAction
import com.lanrilor.sdk.context.SDKContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.util.Collections

@ComponentMarker
class FailureReporter(
    val context: Context,
    private val config: PinningState
) : KoinComponent {

    /**
     * Hosts already reported in flag-off mode; this class only changes it while holding the
     * instance lock.
     */
    val reportedHosts = HashSet<String>()

    /**
     * Returns true only for a host not yet in the set: a repeat makes contains true and the add a
     * no-op, so the result is false.
     */
    private fun addHostIfAbsent(host: String): Boolean {
        // The lock is reentrant, so calling this from inside handleFailure's synchronized block
        // does not block.
        synchronized(this) {
            val shouldAdd = reportedHosts.contains(host)
            reportedHosts.add(host)
            return !shouldAdd
        }
    }

    private fun createReport(deviceIdentifier: String, context: Context, host: String) =
        ReportRequest(deviceIdentifier, host, LanriLorDevice.getAwDeviceUid(context))

    /**
     * Returns true when the flag-off report got HTTP 200, or in flag-on mode when the repository
     * says the failure was recorded; a repeat host in flag-off mode returns false without sending.
     */
    fun handleFailure(hostRecord: SslPinningFailureHostRecord): Boolean {
        var isSuccess = false
        synchronized(this) {
            // check feature flag here
            if (!isStoreEnabled()) {
                if (addHostIfAbsent(hostRecord.hostNameValue)) {
                    publishError(hostRecord.hostNameValue)
                    isSuccess = sendReport(hostRecord.hostNameValue, config)
                    // Removing the host after a failed send lets its next failure try again
                    // instead of being suppressed.
                    if(!isSuccess){
                        reportedHosts.remove(hostRecord.hostNameValue)
                    }
                    Logger2.info(LOG_TAG, "trust failed for ${hostRecord.hostNameValue}")
                }
            } else {
                // Stored mode has no per-host suppression, so every failure is published and
                // handed to the repository.
                publishError(hostRecord.hostNameValue)
                val isRecordCreated =
                    get<SslPinningFailureRepository>().shouldRecordFailure(hostRecord)
                Logger2.info(
                    LOG_TAG,
                    "trust failed for ${hostRecord.hostNameValue} saved to db $isRecordCreated"
                )
                // The counter advances on each stored failure and this is true on every 50th call,
                // when reportPendingEvents runs with deletion off.
                if (isThresholdReached()) {
                    Logger2.info(
                        LOG_TAG,
                        "number of events crossed 50, so reporting all pending events over un-secure network"
                    )
                    reportPendingEvents(false)
                }
                // Pruning runs on every stored failure, after any threshold handling.
                get<SslPinningFailureRepository>().deleteOlderThanDays(DAYS_TO_KEEP)
                isSuccess = isRecordCreated
            }
        }
        return isSuccess
    }

    private fun publishError(host: String) {
        val actionMap: MutableMap<String, String?> = HashMap(1)
        actionMap["Host"] = host
        SDKContextHolder.getSDKContext().stateManager
            .publishAction(SDKAction.ERROR, Collections.unmodifiableMap(actionMap))
    }


    /**
     * A missing flags object, a missing key or a non-Boolean value all count as false.
     */
    private fun isStoreEnabled(): Boolean {
        return (get<Application>() as AppConfiguration2).flags?.getFlagValue("storeSSLPinningFailure") as? Boolean
            ?: false
    }

    /**
     * Returns at once when the flag is off; otherwise it reads the grouped events and deletes
     * exactly the groups it read only when isDeleteAfterReport is true.
     */
    fun reportPendingEvents(isDeleteAfterReport: Boolean) {
        if (!isStoreEnabled()) {
            Logger2.debug(
                LOG_TAG,
                "Store SSL failure events feature flag is not enabled, skip reporting to batching endpoint"
            )
            return
        }
        val failureEventsIterator: List<FailureEvent> = get<SslPinningFailureRepository>().failureGroups
        Logger2.info(LOG_TAG, "Secure connection available with console, reporting SSL failures")
        if (isDeleteAfterReport) {
            get<SslPinningFailureRepository>().deleteByIds(failureEventsIterator)
        }

    }

    /**
     * Returns false without a request when no URI is known; any status other than 200 also counts
     * as failure.
     */
    private fun sendReport(host: String, pinningState: PinningState): Boolean {
        val deviceServiceUri = pinningState.deviceServiceUri
        if (deviceServiceUri == null) {
            Logger2.warn(
                LOG_TAG,
                "no console connection to report ssl pinning error for host $host"
            )
            return false
        }

        val deviceIdentifier = deviceServiceUri.schemeHostAndCustomPort
        val report = createReport(deviceIdentifier, context, host)
        return try {
            report.send()
            val statusCode = report.responseStatusCode
            val isSuccess = statusCode == HttpURLConnection.HTTP_OK

            if (isSuccess) {
                Logger2.info(
                    LOG_TAG,
                    "ssl pinning error report for host %s successful",
                    host
                )
            } else {
                Logger2.warn(
                    LOG_TAG,
                    "ssl pinning error report for host %s unsuccessful",
                    host
                )
            }

            isSuccess
        } catch (e: MalformedURLException) {
            Logger2.error(
                LOG_TAG,
                "reporting ssl cert pinning exception failed for host$host",
                e
            )
            false
        }
    }

    // Counts stored events and resets the counter once the threshold is reached
    private fun isThresholdReached(): Boolean {
        // The count lives in default shared preferences under pendingEvents, so it persists across
        // instances.
        val sharedPreferences = get<SDKContext>().defaultSharedPreferences
        val pendingEvents = sharedPreferences.getInt("pendingEvents", 0)
        return pendingEvents.let {
            val checkPoint = EVENT_THRESHOLD - 1
            val editor = sharedPreferences.edit()

            // With checkPoint 49, stored values 0 to 48 are incremented and return false; at 49,
            // the 50th call, the key is removed, so the next read defaults to 0.
            if (pendingEvents >= checkPoint) {
                editor.remove("pendingEvents").apply()
                true
            } else {
                editor.putInt("pendingEvents", pendingEvents + 1).apply()
                false
            }
        }
    }

    companion object {
        const val DAYS_TO_KEEP = 3
        const val EVENT_THRESHOLD = 50
        const val LOG_TAG = "CertFailureRpt"
    }
}
