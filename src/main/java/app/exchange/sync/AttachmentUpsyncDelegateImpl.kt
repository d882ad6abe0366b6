/*
 * Takes a CalendarUpdate through three stages: an early return when there is nothing to do, a
 * lookup of the appointment by event id, and a batch run on the injected dispatcher. The
 * executor's per-item results are then mapped and classified into one overall result. Any path
 * that stops before the executor returns a result reports every requested addition and deletion as
 * failed through buildFailedResults. toPerAttachmentResult is the only place executor results
 * become PerAttachmentResultTORTERO values, and it shares the same internal error code with
 * buildFailedResults.
 */
package app.exchange.sync

import app.availability.AttachmentResultTORTERO
import app.tortero.request.CalendarUpdate
import logging.Logger
import app.routing.AttachmentUpsyncDelegate
import com.jalvidor.msprotocols.models.AttachmentUpsyncStatusTORTERO
import com.jalvidor.msprotocols.models.PerAttachmentResultTORTERO
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import microsoft.exchange.webservices.data.core.service.item.Appointment

/**
 * EWS [AttachmentUpsyncDelegate] for event attachment additions and deletions.
 *
 * Resolves the in-flight [Appointment] from [appointmentProvider] by appointment id, then
 * hands the additions and deletions to [EwsAttachmentBatchExecutor]. Translates the executor's
 * per-item results into the calendaring [AttachmentResultTORTERO] + per-attachment
 * [PerAttachmentResultTORTERO] entries.
 *
 * Empty-input short-circuit: a tick with no additions AND no deletions returns
 * [AttachmentResultTORTERO.Success] without consulting the appointment.
 */
class AttachmentUpsyncDelegateImpl @Inject constructor(
        private val appointmentProvider: AppointmentSource,
        private val batchExecutor: EwsAttachmentBatchExecutor,
        private val dispatcher: CoroutineDispatcher) : AttachmentUpsyncDelegate {

    /**
     * Returns Success, PartialSuccess or Error. Entries are built locally only when the executor
     * cannot produce results; otherwise they come from the executor.
     */
    override suspend fun upsync(request: CalendarUpdate): AttachmentResultTORTERO {
        val additionCount = request.additions.size
        val deletionCount = request.deletions.size

        Logger.debug(AttachmentUpsyncLogTags.logTag,
                "upsync additions=%d deletions=%d", additionCount, deletionCount)

        // The appointment is looked up only after this check, so an empty update succeeds even
        // when no appointment is registered.
        if (additionCount == 0 && deletionCount == 0) {
            // Nothing to add or delete; report success.
            return AttachmentResultTORTERO.Success(perAttachment = emptyList())
        }

        // A null appointment means the executor cannot run, so every requested row is reported
        // FAILED instead of throwing.
        val appointment: Appointment? = appointmentProvider.getAppointment(request.eventId)
        if (appointment == null) {
            Logger.warn(AttachmentUpsyncLogTags.logTag,
                    "No in-flight appointment registered; reporting per-attachment failure.")
            return AttachmentResultTORTERO.Error(
                    reason = "No in-flight appointment",
                    perAttachment = buildFailedResults(request))
        }

        val itemResults = try {
            // The executor call runs on the injected dispatcher rather than the caller's context,
            // and withContext suspends until it returns or throws.
            withContext(dispatcher) {
                batchExecutor.executeAttachmentBatch(
                        appointment = appointment,
                        accountId = request.accountId,
                        additions = request.additions,
                        deletions = request.deletions)
            }
        } catch (e: CancellationException) {
            // Cancellation must propagate; the generic catch below is only for executor failures.
            throw e
        } catch (e: Exception) {
            // Only the exception's class name is logged, not its message or stack trace.
            Logger.warn(AttachmentUpsyncLogTags.logTag,
                    "Batch executor failed: %s", e.javaClass.simpleName)
            return AttachmentResultTORTERO.Error(
                    reason = "Batch executor failed",
                    perAttachment = buildFailedResults(request))
        }

        val perAttachmentResults = itemResults.map { it.toPerAttachmentResult() }
        // toPerAttachmentResult produces only SUCCESS or FAILED, so every entry here is a FAILED
        // one.
        val failures = perAttachmentResults.filter { it.status != AttachmentUpsyncStatusTORTERO.SUCCESS }

        // For example, 3 results with 1 failure give PartialSuccess carrying that one failure, 3
        // of 3 failing give Error, and 0 failures give Success. An empty result list also yields
        // Success, because failures is then empty.
        return when {
            failures.isEmpty() -> AttachmentResultTORTERO.Success(perAttachmentResults)
            failures.size == perAttachmentResults.size -> AttachmentResultTORTERO.Error(
                    reason = "All attachment operations failed",
                    perAttachment = perAttachmentResults)
            else -> AttachmentResultTORTERO.PartialSuccess(
                    perAttachment = perAttachmentResults,
                    failures = failures)
        }
    }

    /**
     * Builds a fully-failed set of per-attachment entries covering every row in the
     * supplied [update]. Used when the executor cannot run at all (missing appointment
     * or executor-level exception).
     */
    fun buildFailedResults(update: CalendarUpdate): List<PerAttachmentResultTORTERO> {
        // Additions come first and deletions second, each in its input order. Every entry has no
        // server id and carries the shared internal error code.
        val additionFailures = update.additions.map { add ->
            PerAttachmentResultTORTERO(
                    rowId = add.localRowId,
                    attachmentKind = PerAttachmentResultTORTERO.Kind.ADDITION,
                    status = AttachmentUpsyncStatusTORTERO.FAILED,
                    serverAttachmentId = null,
                    error = AttachmentUpsyncLogTags.internalErrorCode)
        }
        val deletionFailures = update.deletions.map { del ->
            PerAttachmentResultTORTERO(
                    rowId = del.localRowId,
                    attachmentKind = PerAttachmentResultTORTERO.Kind.DELETION,
                    status = AttachmentUpsyncStatusTORTERO.FAILED,
                    serverAttachmentId = null,
                    error = AttachmentUpsyncLogTags.internalErrorCode)
        }
        return additionFailures + deletionFailures
    }

    /**
     * A failed item drops any serverAttachmentId it carried and gets the internal error code. A
     * successful one keeps its server id and has no error. localRowId and kind pass through
     * unchanged.
     */
    fun EwsAttachmentBatchExecutor.ItemResult.toPerAttachmentResult(): PerAttachmentResultTORTERO =
            PerAttachmentResultTORTERO(
                    rowId = localRowId,
                    attachmentKind = kind,
                    status = if (success) AttachmentUpsyncStatusTORTERO.SUCCESS else AttachmentUpsyncStatusTORTERO.FAILED,
                    serverAttachmentId = if (success) serverAttachmentId else null,
                    error = if (success) null else AttachmentUpsyncLogTags.internalErrorCode)
}
