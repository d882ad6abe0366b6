/*
 * Base for a single compliance check that runs as a Callable. call returns cachedResult when set.
 * Otherwise it runs evaluate only when the app lifecycle delegate is ready or the task allows
 * itself to run, and in any other case it returns an UNKNOWN result.
 */
package app.compliance

import android.content.Context
import com.lanrilor.core.compliance.ComplianceStatus
import com.lanrilor.core.compliance.ComplianceTaskResult
import java.util.concurrent.Callable
import v.Annotated
import v.Keep2
import v.Marked

abstract class ComplianceTask : Callable<ComplianceTaskResult> {

    protected val tag = "ComplianceTask"
    val context: Context
    protected val delegate: ComplianceDelegate2?
    var pendingResult: ComplianceTaskResult? = null
    @Keep2
    var cachedResult: ComplianceTaskResult? = null

    init {
        // Construction needs ComplianceManager.context to be set beforehand, or the non-null
        // assertion throws.
        context = ComplianceManager.context!!
        delegate = ComplianceManager.config.delegate2
    }

    /**
     * By default a task waits for the lifecycle delegate to be ready; subclasses override this to
     * run earlier.
     */
    open fun isAllowedToRun(): Boolean {
        return false
    }

    @Annotated
    abstract fun evaluate(): ComplianceTaskResult

    @get:Marked
    abstract val taskName: String

    fun provideSuccessResult(uiString: String? = null): ComplianceTaskResult {
        return ComplianceTaskResult(
            ComplianceStatus.COMPLIANT,
            uiString, this.taskName, null
        )
    }

    /** The result of a task that has nothing to check: compliant, with no text. */
    fun noOp(): ComplianceTaskResult = provideSuccessResult()

    override fun call(): ComplianceTaskResult {
        // A cached result is returned before the lifecycle check, so it applies even when the app
        // is not ready.
        if (cachedResult != null) {
            return cachedResult!!
        }
        if (ComplianceManager.appLifecycleDelegate.isReady() || isAllowedToRun()) {
            ComplianceLogger.logDebug(tag, "Compliance task: $taskName starting")
            return evaluate()
        }

        return ComplianceTaskResult(
            ComplianceStatus.UNKNOWN, "App not in correct state to run task", this.taskName,
            null
        )
    }
}
