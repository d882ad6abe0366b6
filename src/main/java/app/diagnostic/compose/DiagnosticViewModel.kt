/*
 * Runs diagnostic tasks for a screen and publishes their progress as flows. Eager tasks start once
 * from init and run one after another, while startScan runs the remaining tasks concurrently and
 * records how long they took. Results are kept in maps keyed by result id, so a newer result for
 * an id replaces the older one, and each change republishes the map's values as a list.
 * generateReport merges the latest eager and scan lists into a report, and only after that does
 * requestShare pass the report to eventNotifier; before then a share request emits
 * ShowRunScanFirst.
 */
package app.diagnostic.compose

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ws1.diagnostic.core.DiagnosticRegistry
import com.ws1.diagnostic.model.DiagnosticDetails
import com.ws1.diagnostic.model.DiagnosticFeedbackDetails
import com.ws1.diagnostic.model.DiagnosticReport
import com.ws1.diagnostic.model.DiagnosticResult
import com.ws1.diagnostic.model.DiagnosticStatus
import com.ws1.diagnostic.model.DiagnosticTask
import com.ws1.diagnostic.model.EagerDiagnosticTask
import com.ws1.diagnostic.model.ErrorInfo
import com.ws1.diagnostic.model.ReportEvents
import diagnostic.summary.buildReport
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The defaults read tasks from DiagnosticRegistry and send events to it, but callers can pass
 * their own; eventDispatcher is used only for the share and feedback notifications.
 */
class DiagnosticViewModel(
    private val taskSnapshotProvider: () -> List<DiagnosticTask> = { DiagnosticRegistry.snapshotTasks() },
    private val eventNotifier: (ReportEvents) -> Unit = { DiagnosticRegistry.notifyEvent(it) },
    private val eventDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    private val tag = "DiagnosticViewModel"

    // Set to false when a scan job begins and to true only after every regular task has finished,
    // so true here means a completed scan; clearScanningState sets it back to false.
    private val _scanningState = MutableStateFlow(false)
    val scanningFlow: StateFlow<Boolean> = _scanningState.asStateFlow()

    private val _eagerResultsState = MutableStateFlow<List<DiagnosticResult>>(emptyList())
    // Entries are keyed by id, so a task that emits RUNNING and then SUCCESS for the same id
    // leaves one entry, and the list flow is rebuilt from this map after each write.
    private val eagerResultsMap = ConcurrentHashMap<String, DiagnosticResult>()
    val eagerResultsFlow: StateFlow<List<DiagnosticResult>> = _eagerResultsState.asStateFlow()

    private val _scanResultsState = MutableStateFlow<List<DiagnosticResult>>(emptyList())
    val scanResultsFlow: StateFlow<List<DiagnosticResult>> = _scanResultsState.asStateFlow()

    private val _reportReadyState = MutableStateFlow(false)
    // tryEmit never suspends; it fails and drops the event when this single extra slot is full,
    // and nothing is kept for collectors that subscribe later.
    private val _uiEvents = MutableSharedFlow<ScanState>(extraBufferCapacity = 1)
    val reportReadyFlow: StateFlow<Boolean> = _reportReadyState.asStateFlow()

    val uiEvents: SharedFlow<ScanState> = _uiEvents.asSharedFlow()

    private val _scanDurationState = MutableStateFlow(0L)
    // Serializes reads and writes of scanJob between startScan and the finally block of each scan
    // job.
    private val scanMutex = Mutex()
    val scanDurationFlow: StateFlow<Long> = _scanDurationState.asStateFlow()

    // Set only by generateReport, cleared at the start of each scan, and read by requestShare.
    private var report: DiagnosticReport? = null
    private var scanJob: Job? = null

    init {
        loadEagerTasks()
    }

    // Each call takes a fresh snapshot, so the eager and regular lists come from separate calls to
    // taskSnapshotProvider.
    private fun findEagerTasks(): List<EagerDiagnosticTask> {
        return taskSnapshotProvider()
            .filterIsInstance<EagerDiagnosticTask>()
    }

    private fun findRegularTasks(): List<DiagnosticTask> {
        return taskSnapshotProvider()
            .filter { it !is EagerDiagnosticTask }
    }

    // ConcurrentHashMap gives no insertion order, so the published list order can differ from the
    // order in which tasks ran.
    private fun toResultList(results: Map<String, DiagnosticResult>): List<DiagnosticResult> {
        return results.values.toList()
    }

    private fun loadEagerTasks() {
        viewModelScope.launch(Dispatchers.IO) {
            val eagerTasks = findEagerTasks()
            if (eagerTasks.isEmpty()) return@launch
            // Each task's flow is fully collected before the next task starts, so one slow eager
            // task delays all eager tasks after it.
            eagerTasks.forEach { task ->
                eagerResultsMap[task.id] = DiagnosticResult(
                    id = task.id,
                    category = task.category,
                    status = DiagnosticStatus.RUNNING
                )
                // The RUNNING placeholder is published before execute is called, so the task
                // appears in the list even if it fails straight away.
                _eagerResultsState.value = toResultList(eagerResultsMap)

                try {
                    task.execute().collect { result ->
                        eagerResultsMap[result.id] = result
                        _eagerResultsState.value = toResultList(eagerResultsMap)
                    }
                } catch (cancellation: CancellationException) {
                    // Cancellation is rethrown so that clearing viewModelScope stops the loop
                    // instead of recording the cancellation as a task failure.
                    throw cancellation
                } catch (throwable: Throwable) {
                    val details = listOf(
                        DiagnosticDetails.fromPayload(
                            title = "Eager task failed",
                            errorInfo = ErrorInfo(
                                code = throwable::class.java.simpleName,
                                message = throwable.message ?: "Unknown error",
                                stackTrace = throwable.stackTraceToString()
                            )
                        )
                    )
                    // Stored under task.id, so it replaces the RUNNING placeholder and any partial
                    // result that used the same id.
                    eagerResultsMap[task.id] = DiagnosticResult(
                        id = task.id,
                        category = task.category,
                        status = DiagnosticStatus.FAILURE,
                        details = details
                    )
                    _eagerResultsState.value = toResultList(eagerResultsMap)
                }
            }
        }
    }

    // The mutex makes concurrent calls take turns, so each call cancels the job started by the
    // call before it and waits for that job to finish before launching a new one.
    fun startScan() {
        viewModelScope.launch {
            scanMutex.withLock {
                // A scan already in progress is cancelled before a new one starts.
                scanJob?.cancelAndJoin()
                scanJob = launchScanJob()
            }
        }
    }

    private fun launchScanJob(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // Captured so that the finally block can check whether scanJob still refers to this
            // job.
            val currentJob = coroutineContext[Job]
            try {
                val regularTasks = findRegularTasks()
                val scanResultsMap = ConcurrentHashMap<String, DiagnosticResult>()
                _scanningState.value = false

                val startTime = System.currentTimeMillis()

                // Clearing the old results and the report means a stale report cannot be shared
                // while the new scan runs.
                _scanResultsState.value = emptyList()
                report = null
                _reportReadyState.value = false
                // Each task runs in its own child coroutine, and a task's failure is caught inside
                // that child, so it does not cancel the other tasks.
                regularTasks.map { task ->
                    launch {
                        try {
                            task.execute().collect { partialResult ->
                                scanResultsMap[partialResult.id] = partialResult
                                _scanResultsState.value = toResultList(scanResultsMap)
                            }
                        } catch (cancellation: CancellationException) {
                            throw cancellation
                        } catch (throwable: Throwable) {
                            val details = listOf(
                                DiagnosticDetails.fromPayload(
                                    title = "Scan task failed",
                                    errorInfo = ErrorInfo(
                                        code = throwable::class.java.simpleName,
                                        message = throwable.message ?: "Unknown error",
                                        stackTrace = throwable.stackTraceToString()
                                    )
                                )
                            )
                            // The failure entry uses task.id, so it overwrites any partial result
                            // with that id but leaves partial results under other ids in place.
                            scanResultsMap[task.id] = DiagnosticResult(
                                id = task.id,
                                category = task.category,
                                status = DiagnosticStatus.FAILURE,
                                details = details
                            )
                            _scanResultsState.value = toResultList(scanResultsMap)
                        }
                    }
                }.joinAll()

                // Measured around joinAll, so the duration covers all regular tasks together; for
                // example, a start at 1000 ms and an end at 3500 ms stores 2500.
                val endTime = System.currentTimeMillis()
                _scanDurationState.value = endTime - startTime
                _scanningState.value = true
            } finally {
                // Clears scanJob only if it still refers to this job, so a newer job's reference
                // is not overwritten.
                scanMutex.withLock {
                    if (scanJob === currentJob) {
                        scanJob = null
                    }
                }
            }
        }
    }

    // Reads the current values of both result flows, so a report built while a scan is running
    // contains only the results published so far.
    suspend fun generateReport(): Boolean {
        val eagerResults = _eagerResultsState.value
        val scanResults = _scanResultsState.value
        val allResults = eagerResults + scanResults

        return try {
            // buildReport runs on Dispatchers.Default, so the caller's thread is not blocked.
            val generatedReport = withContext(Dispatchers.Default) {
                buildReport(allResults)
            }
            report = generatedReport
            _reportReadyState.value = true
            // Sent after the report is stored, using the duration of the most recent finished
            // scan, or 0 if no scan has finished.
            eventNotifier(ReportEvents.ScanCompleted(durationMs = _scanDurationState.value))
            true
        } catch (throwable: Throwable) {
            // An exception thrown by eventNotifier also ends up here, which clears a report that
            // was just built and returns false.
            if (throwable is CancellationException) throw throwable
            Log.e(tag, "Failed to generate diagnostic report", throwable)
            report = null
            _reportReadyState.value = false
            false
        }
    }

    fun requestShare() {
        // The local copy keeps the launched coroutine on this report even if a new scan clears the
        // field first.
        val activeReport = report
        if (activeReport == null) {
            _uiEvents.tryEmit(ScanState.ShowRunScanFirst)
            return
        }

        viewModelScope.launch(eventDispatcher) {
            eventNotifier(ReportEvents.ShareRequested(activeReport))
        }
    }

    // Errors from the notifier are swallowed here, so the caller gets no signal that sending the
    // feedback failed.
    fun submitFeedback(details: DiagnosticFeedbackDetails) {
        viewModelScope.launch(eventDispatcher) {
            try {
                eventNotifier(ReportEvents.FeedbackCompleted(details))
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (_: Throwable) {
                /* Ignore feedback dispatch failures. */
            }
        }
    }

    // Only resets the flag; results, duration and report stay as they are.
    fun clearScanningState() {
        _scanningState.value = false
    }
}
