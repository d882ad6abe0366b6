/*
 * Turns log requests into queued tasks that a single coroutine on the IO dispatcher drains in
 * order. Level 1 (snapshot) requests send the current log files once. Level 2 (timed) requests do
 * the same and are also remembered; while any are remembered, the aggregator's rollover listener
 * queues each rolled file for them. A callback either takes the whole file list through transmit()
 * or gets files one at a time through processFile(), after which uploaded files are discarded from
 * the aggregator. closeRequest() turns a timed request into a final snapshot.
 */
package app.logging10

import androidx.annotation.VisibleForTesting
import app.logapi.LogManager
import app.logapi.LogRetriever
import app.logcallback.LogCallback
import app.logging6.BaseLogRequest
import app.logging6.Source
import util.Log2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue

internal class DefaultLogRetriever(
    private val logManager: LogManager
) : LogRetriever {

    private var job: Job? = null
    private val pendingTasks = ConcurrentLinkedQueue<LogTask>()
    /**
     * Timed requests still open, mapped to their callback; while this map is non-empty the
     * rollover listener stays installed.
     */
    private val timedRequests = HashMap<BaseLogRequest, LogCallback>()
    private var fileRolloverListener: (String) -> Unit = ::onFileRollover

    companion object {
        private const val TAG = "DefaultRetriever"
        /**
         * Shared by every instance; stop() cancels only the launched job, never this scope.
         */
        val scope = CoroutineScope(Dispatchers.IO)
    }

    /**
     * Called by the aggregator with a rolled-over file path; it queues one FileTask per timed
     * request, so two open timed requests yield two tasks for the same file.
     */
    private fun onFileRollover(filePath: String) {
        timedRequests.forEach {
            Log2.info(
                TAG, "Executing timed pending request on rollover " + it.key.retries
            )
            enqueueFileRequest(filePath, it.key, it.value)
        }
    }

    @Synchronized
    override fun processRequest(logRequest: BaseLogRequest, logRequestListener: LogCallback) {
        Log2.debug(TAG, "processRequest called " + logRequestListener.isEnabled())

        try {
            // A request that arrives before the manager is initialized is dropped without
            // notifying its callback.
            if (!logManager.isInitialized) {
                Log2.warn(TAG, "Manager is not initialized")
                return
            }
            // Any level other than 1 or 2 enqueues nothing but still refreshes the rollover
            // listener below.
            when (logRequest.level) {
                // snapshot request
                1 -> {
                    enqueueConsoleRequest(logRequest, logRequestListener)
                    Log2.debug(TAG, "Uploaded current set of logs on snapshot log request")
                }
                // timed request
                2 -> {
                    Log2.debug(TAG, "Added to pending queued timed request for a duration: " + logRequest.retries)
                    // Stored before enqueueing so updateAggregatorConfig installs the rollover
                    // listener; a request with an equal key replaces the earlier callback.
                    timedRequests[logRequest] = logRequestListener
                    enqueueConsoleRequest(logRequest, logRequestListener)
                    Log2.debug(TAG, "Uploaded current set of logs on timed log request")
                }
            }
            updateAggregatorConfig()
        } catch (e: Exception) {
            Log2.error(TAG, "Error processing Log Request", e)
        }
    }

    override fun closeRequest(logRequest: BaseLogRequest) {
        Log2.debug(TAG, "close request called")
        // Only a still-registered timed request gets a final pass. Setting level to 1 makes
        // executeConsoleRequest call complete() at the end, which it skips for level 2.
        timedRequests.remove(logRequest)?.let { callback ->
            Log2.debug(TAG, "process remaining files as SNAPSHOT during closing request.")
            // switch to a snapshot request
            logRequest.level = 1
            enqueueConsoleRequest(logRequest, callback)
        }
        // Removes the rollover listener once the last timed request is gone.
        updateAggregatorConfig()
    }

    override fun stop() {
        Log2.debug(TAG, "Stopping console retriever")
        // Cancels the drain coroutine but leaves queued tasks in place; the next enqueue launches
        // a new job because this one is no longer active.
        job?.run {
            if (isActive) cancel()
        }
    }

    fun getMetaInfoFile(): File? {
        return try {
            logManager.aggregator.metaInfoFile()
        } catch (e: java.lang.Exception) {
            Log2.error(TAG, "Exception while creating meta information file", e)
            null
        }
    }

    private fun reportError(task: LogTask.ErrorTask) {
        task.listener.onError(task.error)
    }

    private fun executeFileBlockRequest(task: LogTask.FileBlockTask) {
        Log2.debug(TAG, "execute Request with file block .." + task.filePath)
        // The path is computed only when the task runs. With a null path nothing is uploaded, yet
        // a timed request is still completed; with transmit() the method returns early and
        // complete() is not called.
        task.filePath()?.let { filePath ->
            if (task.listener.isEnabled()) {
                Log2.info(TAG, "Executing multi log request for a file block task")
                task.listener.transmit(listOf(filePath), task.request)
                return
            } else if (task.listener.processFile(filePath, task.request)) {
                logManager.aggregator.discard(Source.FilePath(filePath))
            }
        }
        // timed request
        if (task.request.level == 2) {
            task.listener.complete()
        }
    }

    private fun executeFileRequest(task: LogTask.FileTask) {
        val filePath = task.filePath
        if (task.listener.isEnabled()) {
            Log2.info(TAG, "Executing multi log request for file task")
            task.listener.transmit(listOf(filePath), task.request)
        } else if (task.listener.processFile(filePath, task.request)) {
            logManager.aggregator.discard(Source.FilePath(filePath))
        }
    }

    private fun executeConsoleRequest(task: LogTask.ConsoleTask) {
        val files = getLogFiles()
        // A null file list skips sending, but non-timed requests are still completed below.
        if (files != null) {
            val aggregatedFiles = mutableListOf<String>()
            // The meta-info file goes first when it can be created, e.g. meta plus two logs gives
            // three paths, meta first.
            val metaFile = getMetaInfoFile()
            if (metaFile != null) {
                aggregatedFiles.add(metaFile.absolutePath)
            }
            aggregatedFiles.addAll(files)
            if (task.listener.isEnabled()) {
                Log2.info(TAG, "Executing multi log request!")
                task.listener.transmit(aggregatedFiles, task.request)
                // Returning here skips complete(), so finishing is left to the callback's transmit
                // handling.
                return
            } else {
                for (filename in aggregatedFiles) {
                    Log2.info(TAG, "fetchLogs log requested for file $filename")
                    Log2.info(TAG, "Uploaded file " + uploadFile(filename, task) + " : " + filename + " ")
                }
            }
        }
        // anything but a timed request
        if (task.request.level != 2) {
            task.listener.complete()
        }
    }

    private fun uploadFile(filename: String, task: LogTask.ConsoleTask): Boolean {
        val uploaded = task.listener.processFile(filename, task.request)
        // A file ending in _current.txt or _active.txt is uploaded but kept, e.g. log_current.txt
        // stays while log_1.txt is discarded.
        if (uploaded && !isCurrentOrActiveFile(filename)) {
            Log2.info(TAG, "fetchLogs sent successfully, discard now")
            logManager.aggregator.discard(Source.FilePath(filename))
        }
        return uploaded
    }

    private fun executeTasks() {
        // Only one drain coroutine runs at a time; a task added while it loops is picked up by its
        // while loop.
        if (job?.isActive == true) return
        job = scope.launch {
            try {
                while (pendingTasks.isNotEmpty()) {
                    val task = pendingTasks.poll()
                    Log2.debug(TAG, "Pending logging request count " + pendingTasks.size)
                    when (task) {
                        is LogTask.ConsoleTask -> executeConsoleRequest(task)
                        is LogTask.FileTask -> executeFileRequest(task)
                        is LogTask.FileBlockTask -> executeFileBlockRequest(task)
                        is LogTask.ErrorTask -> reportError(task)
                    }
                }
            } catch (e: Exception) {
                Log2.error(TAG, "Error processing Task", e)
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getLogFiles(): List<String>? {
        return logManager.aggregator.readEntries(Source.SizeLimit())
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getTimedRequest(baseLogRequest: BaseLogRequest): LogCallback? {
        return timedRequests[baseLogRequest]
    }

    fun hasTimedRequests(): Boolean {
        return timedRequests.isNotEmpty()
    }

    fun isCurrentOrActiveFile(filePath: String): Boolean {
        return filePath.endsWith("_current.txt") ||
                filePath.endsWith("_active.txt")
    }

    private fun enqueueFileBlockRequest(filePath: () -> String?, logRequest: BaseLogRequest, logRequestListener: LogCallback) {
        Log2.debug(TAG, "Processing file request")
        pendingTasks.add(LogTask.FileBlockTask(filePath, logRequest, logRequestListener))
        executeTasks()
    }

    private fun enqueueFileRequest(filePath: String, logRequest: BaseLogRequest, logRequestListener: LogCallback) {
        Log2.debug(TAG, "Processing file request")
        pendingTasks.add(LogTask.FileTask(filePath, logRequest, logRequestListener))
        executeTasks()
    }

    private fun enqueueConsoleRequest(logRequest: BaseLogRequest, logRequestListener: LogCallback) {
        Log2.debug(TAG, "Processing console request " + logRequestListener.isEnabled())
        pendingTasks.add(LogTask.ConsoleTask(logRequest, logRequestListener))
        executeTasks()
    }

    private fun enqueueError(e: Throwable, logRequest: BaseLogRequest, logRequestListener: LogCallback) {
        Log2.debug(TAG, "Reporting message")
        pendingTasks.add(LogTask.ErrorTask(e, logRequest, logRequestListener))
        executeTasks()
    }

    private fun updateAggregatorConfig() {
        Log2.info(TAG, "updateAggregatorConfig called")
        // Passing null removes the listener, so rollovers are ignored when no timed request is
        // open.
        logManager.aggregator.setRolloverListener(if (timedRequests.isNotEmpty()) fileRolloverListener else null)
    }

    /**
     * Each task carries its own callback; the drain loop dispatches on the subclass.
     */
    private sealed class LogTask {
        class ConsoleTask(
            val request: BaseLogRequest, val listener: LogCallback
        ) : LogTask()

        class FileTask(
            val filePath: String, val request: BaseLogRequest, val listener: LogCallback
        ) : LogTask()

        class FileBlockTask(
            val filePath: () -> String?, val request: BaseLogRequest, val listener: LogCallback
        ) : LogTask()

        class ErrorTask(
            val error: Throwable, val request: BaseLogRequest, val listener: LogCallback
        ) : LogTask()
    }
}
