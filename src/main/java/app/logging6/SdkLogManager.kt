package app.logging6

import android.app.Application
import android.content.Context
import android.os.Build
import app.logcallback.LogCallback
import app.logging10.DefaultLogPip
import app.logging10.DefaultLogRetriever
import app.logging10.RollingFileAggregator
import app.logging5.LogConfig
import app.util2.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File

/**
 * The SDK's file log. [initialize] ties the library logger (app.util2.Logger2) to a rolling file
 * store in the app's files folder ([getWriter]); log requests hand its files to the listener of the
 * registered [LogProvider] ([LogInfoRegistry]), which sends them to the console: a snapshot request
 * (level 1) sends the files there are now, a timed request (level 2) sends each file closed during
 * its duration as well, and what is left when the duration ends. A timed request is kept in the
 * preferences ([LogRequest]) so that [init] takes it up again after a restart.
 */
object SdkLogManager {
    private const val TAG = SdkLoggerConstants.loggerTag

    /** The folder of the SDK's log files, below the app's files folder. */
    private const val LOG_FOLDER = "sdk_logs"

    /** The same object, for the Java callers (SdkLogManager.instance). */
    @JvmField
    val instance: SdkLogManager = this

    private val scope = CoroutineScope(Dispatchers.IO)

    @Volatile
    private var logManager: DefaultLogPip? = null

    @Volatile
    private var retriever: DefaultLogRetriever? = null

    /** The level last set; it stays in force when the log is initialized later. */
    @Volatile
    private var logLevel: Int? = null

    private var timedRequestJob: Job? = null

    /**
     * The rolling file store of the SDK log: the numbered files of <files>/sdk_logs, each as large
     * and all together as large as the stored folder setting allows (LogConfig).
     */
    @JvmStatic
    fun getWriter(context: Context): RollingFileAggregator {
        val folderSetting = LogConfig().loadFolderSetting(context)
        val schema = FileLogSchema2(
            path = context.filesDir.path + File.separator + LOG_FOLDER,
            maxFileSize = folderSetting.getLogFileSize(),
            maxTotalSize = folderSetting.dirSizeInBytes,
        )
        return RollingFileAggregator(schema)
    }

    /**
     * Starts the SDK file log: lines that pass [filter] are formatted by [template] and written by
     * [writer], whose new files start with the app's details; [settings] supplies the settings text
     * sent first with every log request. A log started before is closed.
     */
    @JvmStatic
    fun initialize(
        application: Application,
        filter: LogFilter,
        template: LogTemplate<String>,
        writer: RollingFileAggregator,
        settings: StringSupplier?,
    ) {
        synchronized(this) {
            logManager?.close()
            retriever?.stop()
            writer.setDelegate(settings)
            writer.setAppInfo(createHeaderDetails(application))
            val level = logLevel
            val manager = DefaultLogPip(if (level != null) LevelLogFilter(level) else filter, template, writer)
            manager.initialize()
            Logger2.addAppender(manager.rollingAggregator)
            logManager = manager
            retriever = DefaultLogRetriever(manager)
        }
        Logger2.info(TAG, "SDK file log initialized")
    }

    /**
     * Takes up the timed log request kept in the preferences: one whose duration is still running
     * goes on for the rest of it, one whose duration ended while the app was not running sends what
     * is left and ends.
     */
    fun init(context: Context) {
        val request = LogRequest(context)
        if (request.isCompleted || request.level != 2) {
            return
        }
        if (retriever == null) {
            Logger2.warn(TAG, "SDK file log not initialized; the open timed log request waits")
            return
        }
        if (request.isExpired) {
            Logger2.info(TAG, "Timed log request ended while the app was not running")
            finishTimedRequest(context, request, createListener(context))
        } else {
            Logger2.info(TAG, "Resuming the timed log request")
            sendLog(context, request, createListener(context))
        }
    }

    /** The level (an android.util.Log priority) from which lines go into the SDK log files. */
    fun setLogLevel(level: Int) {
        logLevel = level
        logManager?.updateFilter(LevelLogFilter(level))
        Logger2.info(TAG, "SDK log level set to $level")
    }

    /**
     * Sends the SDK log files: for [period] seconds when it is above 0 (a timed request), else
     * those there are now; [retries] is the request's retry level.
     */
    fun uploadLogs(context: Context, period: Int, retries: Int, uploadToConsole: Boolean) {
        if (period > 0) {
            startTimedRequest(context, period, retries, uploadToConsole)
            return
        }
        val request = LogRequest(context)
        request.level = 1
        request.retries = retries
        request.uploadToConsole = uploadToConsole
        sendLog(context, request, createListener(context))
    }

    /**
     * Starts a timed request of [period] seconds: the files there are now are sent at once, each
     * file closed before the period ends as it closes, and the rest at its end. The request is kept
     * in the preferences until it ends.
     */
    fun startTimedRequest(context: Context, period: Int, retries: Int, uploadToConsole: Boolean) {
        val request = LogRequest(context)
        request.level = 2
        request.logDuration = period
        request.retries = retries
        request.uploadToConsole = uploadToConsole
        request.startLoggingTime = System.currentTimeMillis()
        sendLog(context, request, createListener(context), true)
    }

    /**
     * Hands the SDK log files that [request] selects to [callback]; a timed request ends by itself
     * when its duration is over. With [persist] the request is kept in the preferences until it
     * ends. Without an initialized log the callback is told of the error at once.
     */
    @JvmOverloads
    fun sendLog(context: Context, request: BaseLogRequest, callback: LogCallback, persist: Boolean = false) {
        val retriever = retriever
        if (retriever == null) {
            Logger2.warn(TAG, "SDK file log not initialized; log request not sent")
            callback.onError(IllegalStateException("SDK file log is not initialized"))
            return
        }
        if (persist && request is LogRequest) {
            request.savePreferences()
            request.setCompleted(false)
        }
        retriever.processRequest(request, callback)
        if (request.level == 2 && request is LogRequest) {
            val remaining = request.startLoggingTime + request.logDuration * 1000L - System.currentTimeMillis()
            timedRequestJob?.cancel()
            timedRequestJob = scope.launch {
                delay(remaining.coerceAtLeast(0L))
                finishTimedRequest(context, request, callback)
            }
        }
    }

    /** Sends what is left of a timed request and forgets it. */
    private fun finishTimedRequest(context: Context, request: LogRequest, callback: LogCallback) {
        val retriever = retriever
        if (retriever != null) {
            if (retriever.getTimedRequest(request) != null) {
                retriever.closeRequest(request)
            } else {
                request.level = 1
                retriever.processRequest(request, callback)
            }
        }
        LogRequest(context).clearPreferences()
        request.setCompleted(true)
        Logger2.info(TAG, "Timed log request ended")
    }

    /** The listener of the registered log provider, or the agent uploader when none registered. */
    private fun createListener(context: Context): LogCallback {
        return if (LogInfoRegistry.hasProvider()) {
            LogInfoRegistry.provider.createLogRequestListener(context, null)
        } else {
            LogUploader(context)
        }
    }

    private fun createHeaderDetails(application: Application): HeaderDetails {
        val appName = application.applicationInfo.loadLabel(application.packageManager).toString()
        val appVersion = try {
            application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        return HeaderDetails(appName, appVersion, null, "${Build.MODEL} ${Build.VERSION.SDK_INT}")
    }
}
