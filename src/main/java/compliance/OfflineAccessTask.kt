package compliance

import android.annotation.SuppressLint
import app.compliance.ComplianceLogger
import app.compliance.ComplianceManager
import app.compliance.NetworkUtility2
import app.compliance.NetworkUtility2.NetworkListener
import app.compliance.TimedComplianceTask
import com.lanrilor.core.compliance.ComplianceAction
import com.lanrilor.core.compliance.ComplianceResources
import com.lanrilor.core.compliance.ComplianceStatus.NON_COMPLIANT
import com.lanrilor.core.compliance.ComplianceTaskResult
import kotlin.jvm.JvmStatic

/**
 * A compliance task used for ensuring the user is online by a certain time.
 *
 * If network connectivity is lost, then this class will give the user time to reconnect. If the user doesn't reconnect in time, this task will block.
 */
@SuppressLint("StaticFieldLeak")
object OfflineAccessTask : TimedComplianceTask(), NetworkListener {
    private var policy: OfflinePolicy? = null
    private var offlineTimeMillis: Long = 0

    init {
        NetworkUtility2.addListener(this)
    }

    @JvmStatic
    fun withPolicy(policy: OfflinePolicy): OfflineAccessTask {
        this.policy = policy
        return this
    }

    override fun onNetworkChanged(isConnected: Boolean) {
        ComplianceManager.runTask(this, ComplianceManager.appLifecycleDelegate)
    }

    override val taskName: String
        get() = "OfflineAccessTask"

    override fun evaluate(): ComplianceTaskResult {
        delayMillis = 0
        val currentPolicy = policy ?: return noOp()

        if (!NetworkUtility2.isNetworkConnected) {
            if (!currentPolicy.isOfflineAllowed) {
                val errorMessage = context.getString(ComplianceResources.StringResources.stringTitleId)
                return ComplianceTaskResult(
                    NON_COMPLIANT,
                    errorMessage,
                    taskName,
                    ComplianceAction.BLOCK
                )
            } else {
                if (currentPolicy.offlineLimit == 0L) {
                    return noOp()
                }

                if (currentPolicy.lastCheckTime == 0L) {
                    delayMillis = currentPolicy.offlineLimit
                    currentPolicy.lastCheckTime = System.currentTimeMillis()
                } else {
                    cancel()
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - currentPolicy.lastCheckTime >= currentPolicy.offlineLimit) {
                        ComplianceLogger.logNotice(taskName, "Offline limit exceeded")
                        val errorMessage = context.getString(ComplianceResources.StringResources.stringMessageId)
                        return ComplianceTaskResult(
                            NON_COMPLIANT,
                            errorMessage,
                            taskName,
                            ComplianceAction.BLOCK
                        )
                    } else {
                        delayMillis = currentPolicy.offlineLimit + currentPolicy.lastCheckTime - currentTimeMillis
                    }
                }
            }
        } else {
            currentPolicy.lastCheckTime = 0
            cancel()
        }
        return noOp()
    }

    /**
     * Delay in milliseconds before this task is next run.
     */
    override var delayMillis: Long
        get() {
            return offlineTimeMillis
        }
        set(offlineTimeMillis) {
            this.offlineTimeMillis = offlineTimeMillis
        }

    /**
     * A policy that OfflineAccessTask must obey when checking compliance.
     */
    abstract class OfflinePolicy {
        /**
         * True if it is okay for the device to be offline until a certain time.
         *
         * @return true if offline access allowed.
         */
        abstract val isOfflineAllowed: Boolean

        /**
         * The time in milliseconds in which the user must reconnect before becoming blocked.
         *
         * @return offline limit in milliseconds, or 0 if there is no offline limit.
         */
        abstract val offlineLimit: Long

        /**
         * Timestamp at which the device was first seen offline, or 0 while online.
         *
         * @return timestamp (ms since 1970)
         */
        abstract var lastCheckTime: Long
    }
}
