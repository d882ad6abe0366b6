/*
 * Collects log lines into one active file on disk and rolls over to a new file when the file
 * handler reports that the active file is full. write() puts each entry on a concurrent queue, and
 * a single coroutine on the shared IO scope drains that queue into a BufferedWriter. A
 * NotifyingFileWriter sits under the BufferedWriter and reports size changes back. The initialized
 * flag gates both write() and the drain loop. The lock serializes draining and rollover. Callers
 * must run initWithSchema or initialize before write, because entries that arrive earlier are
 * dropped.
 */
package app.logging10

import android.text.TextUtils
import android.util.Log
import annotation2.Annotated
import annotation2.Keep2
import app.logging6.CapacityLogHandler
import app.logging6.FileLogSchema
import app.logging6.FileLogSchema2
import app.logging6.LogAggregator
import app.logging6.LogFileConfig
import app.logging6.HeaderDetails
import app.logging6.Source
import app.logging6.StringSupplier
import app.logging6.TimeBaseFileHandler
import app.logging6.handler.LogFileHandler
import app.util2.Logger2
import app.util2.logListContents
import testing.OpenForTesting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.BufferedWriter
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.ReentrantLock

/**
 * When no handler is passed, the default CapacityLogHandler is built by casting schema to
 * FileLogSchema2, so a schema of any other type throws ClassCastException at construction.
 */
@OpenForTesting
class RollingFileAggregator(
        private var schema: LogFileConfig,
        private var delegate: StringSupplier? = null,
        private var fileHandler : LogFileHandler = CapacityLogHandler(schema as FileLogSchema2)) : LogAggregator {
    /*The above class implements Log aggregator which appends new logs to an active file file.
     * When several conditions are met such as size of active file
     * The active file is closed and the next active file is created
     * It also supports holding multiple writes to improve write speed and reduce file updates
    */

    @Keep2(otherwise = 2)
    companion object {
        /**
         * This scope lives in the companion, so every instance launches its jobs on the same IO
         * scope, and close() never cancels the scope itself.
         */
        private val scope = CoroutineScope(Dispatchers.IO); const val LOG_TAG = "Log_RollingFileAggr"
        fun getScope() : CoroutineScope { return scope }
    }

    /**
     * The writer wraps outputStream; both are replaced together by renewActiveWriter and cleared
     * together by closeWriter.
     */
    private var writer: BufferedWriter? = null
    private var initialized = false
    private val lock =  ReentrantLock()
    /**
     * write() fills this queue from any thread, and only writePending removes entries from it, one
     * poll per line written.
     */
    private val pendingEntries = ConcurrentLinkedQueue<String>()
    private var fileSize : Long = 0

    private var outputStream:NotifyingFileWriter? = null
    /**
     * Kept as a single lambda so the same listener can be attached to each NotifyingFileWriter
     * that renewActiveWriter creates.
     */
    private val fileGrowListener = { file: File, newFileSize:Long -> onFileGrow(file = file,newFileSize = newFileSize) }

    /**
     * scheduleRoll reuses rollJob to keep at most one drain coroutine active at a time.
     */
    private var rollJob : Job? = null
    private var closeJob : Job?  = null

    private var errorHandler: ((Throwable) -> Unit)? = null
    private var rolloverListener : ((String) -> Unit)? = null
    private var appInfo: HeaderDetails? = null


    init {
        // The result is ignored here; openWriter and renewActiveWriter check the folder again
        // before opening a file.
        fileHandler.ensureFolder()
    }

    /**
     * A reported size of 0 on a file that no longer exists means the active file was deleted
     * underneath the writer. Clearing initialized lets initialize() get past its guard, so it runs
     * the upgrade again and opens a fresh file.
     */
    private fun onFileGrow(file: File, newFileSize:Long){
     Log.i(LOG_TAG, "fileGrowListener is called" )
     fileSize = newFileSize
    if(fileSize == 0L && !file.exists()){
        Log.w(LOG_TAG, "Rolling file has been removed. Reinitializing aggregator")
        initialized = false
        initialize()
    }

    }

    override fun getSchema(): LogFileConfig
    {
        return schema
    }

    override fun isInitialized(): Boolean {
        return initialized
    }

    override fun setErrorListener(listener: ((Throwable) -> Unit)?) {
        errorHandler = listener
    }

    override fun setRolloverListener(listener: ((String) -> Unit)?) {
        rolloverListener = listener
    }

    override fun getRolloverListener(): ((String) -> Unit)? {
        return rolloverListener
    }

    override fun getErrorHandler(): ((Throwable) -> Unit)? {
        return errorHandler
    }

    /**
     * There are three outcomes. Before initialization, the schema is only stored and passed to the
     * handler. An equal schema does nothing. Any other schema marks the aggregator uninitialized,
     * so new writes are dropped and the drain loop stops, and then the swap runs asynchronously.
     */
    @Synchronized
    override fun updateSchema(newSchema: LogFileConfig) {
      Logger2.info(LOG_TAG, "updateSchema() called")
      if (!initialized) {
       setSchema(newSchema)
       fileHandler.updateSchema(newSchema)
       return
      }
       if (schema == newSchema) {
        Logger2.debug(LOG_TAG, "Aggregator schema have not changed")
        return
       }
        initialized = false
        launchSchemaUpdate(newSchema)
        rollJob?.cancel()
    }

    /**
     * Does nothing once initialized; a schema change after initialization goes through
     * updateSchema instead.
     */
    @Synchronized
    override fun initWithSchema(schema: LogFileConfig) {
        if (initialized) {
            return
        }
        setSchema(schema)
        initialize()
    }

    /**
     * initialized becomes true only after the writer opens on the IO thread, so entries written
     * between initialize() returning and this job finishing are dropped.
     */
    fun launchInitJob() = scope.launch {
            try {
                Logger2.debug(LOG_TAG, "initJob")
                initialized = openWriter() != null
                if (initialized) {
                    Logger2.debug(LOG_TAG, "Aggregator has been initialized")
                }
            } catch (e: Exception) {
                errorHandler ?. invoke(e)
                Logger2.error(LOG_TAG, "Error initializing aggregator", e)
            }
    }
    //launch update task
    fun launchSchemaUpdate(newSchema: LogFileConfig) = scope.launch {

            try {
                Logger2.info(LOG_TAG, "Updating schema $newSchema")
                writer?.write("--- Aggregator schema has been updated ---")
                writer?.newLine()
                closeWriter()
                setSchema(newSchema)
                fileHandler.updateSchema(newSchema)
                initialize()
            } catch (e: Exception) {
                errorHandler?.invoke(e)
                Logger2.error(LOG_TAG, "Error updating the schema ", e)
            }
        }

    fun launchRollJob() = scope.launch {

        writePending()
    }
    /**
     * Files from a TimeBaseFileHandler on the same folder are migrated into the current handler
     * first. A failed migration is only logged, and the init job is launched regardless.
     */
    @Synchronized
    override fun initialize() {
        Logger2.debug(LOG_TAG, "Initializing aggregator")
        if (initialized) {
            return
        }
        val upgrader = Upgrader()
        val flushed = upgrader.upgrade(TimeBaseFileHandler(FileLogSchema(path = schema.folderPath)), fileHandler)
        if (!flushed) {
            Log.w(LOG_TAG, "failed to upgrade.")
        }
        launchInitJob()
    }
    @Throws(IOException::class)
    private fun openWriter(): BufferedWriter? {
        Logger2.debug(LOG_TAG, "initActiveWriter")
        if (!fileHandler.ensureFolder()) {
            Logger2.error(LOG_TAG, "Folder doesn't exist and could not be created")
            return null
        }
        return renewActiveWriter()
    }

    @Annotated
    private fun writePending() {
        try {
            lock.lock()
            while (initialized && !pendingEntries.isEmpty() && !Thread.interrupted()) {
                try {
                    if (fileHandler.isRolloverNeeded()) {
                        Log.d(LOG_TAG, "should rollover")
                        val closedFile = rolloverFile()
                        Log.i(LOG_TAG, "rollover closedfile "+ closedFile)
                        if (!TextUtils.isEmpty(closedFile)) {
                            // TextUtils.isEmpty has already excluded null, so the non-null
                            // assertion here cannot fail.
                            rolloverListener?.invoke(closedFile!!)
                        }
                    }

                    writer?.run {
                        write(pendingEntries.poll())
                        newLine()
                    }
                }
                catch(e: IOException) {
                    if (null != errorHandler) {
                        initialized = false
                        errorHandler!!.invoke(e)
                    } else {
                        rolloverFile()
                    }
                    break
                }
            }
        }
        finally{
            // Flushing in finally pushes the lines buffered so far to disk, even when the loop
            // exits early.
            flushWriter()
            lock.unlock()
        }

    }

    /**
     * A flush failure is logged and swallowed, so callers of flush() never see it.
     */
    fun flushWriter() {
        try {
        writer?.run{
            flush()
          }
        } catch (error: IOException) {
            Log.e(LOG_TAG, "Error flushing writer "+ error.message)
        }
    }

    // write on file creation only
    @Keep2(otherwise = 2)
    @Throws(IOException::class)
    fun writeHeader() {
          if(appInfo == null ||  writer == null) return
            writer?.run{
                write("****************************************************************************\n")
                write("* WS1 LOGS\n")
                write("* Application Name: ${appInfo!!.appName} \n")
                write("* App Version:      ${appInfo!!.appVersion} \n")
                write("* SDK Version:      ${appInfo!!.sdkVersion} \n")
                write("* Timestamp:        ${ Calendar.getInstance().time} \n")
                write("* Device Model:     ${android.os.Build.MODEL} OS Version: ${android.os.Build.VERSION.SDK_INT}\n")
                write("*************************************************************************** \n")
            }
    }

    @Keep2(otherwise = 2)
    inner class Upgrader(){
        /**
         * Returns true when the handler pair is not TimeBaseFileHandler to CapacityLogHandler, or
         * when there is nothing to move. Otherwise it gathers every timed file from 0 to now plus
         * the active file and returns the result of trimAndRename.
         */
        fun upgrade(from: LogFileHandler, to: LogFileHandler): Boolean {
            var success = true
            try {
                Log.i(LOG_TAG, "upgraded started..")
                if(from !is TimeBaseFileHandler ||  to !is CapacityLogHandler ){
                    Log.i(LOG_TAG, "upgrade from $from to $to is not supported!!")
                    return success
                }

                val list: MutableList<File> = mutableListOf<File>()
                val files : List<String>? = from.getFilesForRequest(Source.Range(0,System.currentTimeMillis()))
                Log.d(LOG_TAG, "print list of files for Timed chunk ::")
                files?.logListContents()
                if (files != null && files.isNotEmpty()) {
                    for(f in files) {
                        list.add(File(f))
                    }
                }
                val activeFile: File? = from.findActiveFile()
                if (activeFile != null) {
                    list.add(activeFile)
                }
                Log.i(LOG_TAG, "list files for upgrade ")
                list.logListContents()

                if (!list.isEmpty()) {
                    Log.i(LOG_TAG, "upgrade initiated")
                    success = (fileHandler as CapacityLogHandler).trimAndRename(list)
                    Log.i(LOG_TAG, "upgrade completed")
                }
                Log.i(LOG_TAG, "upgrade successful? +$success")
            } catch (x: Exception) {
                errorHandler?.invoke(x)
            }
            return success
        }
    }

    @Throws(IOException::class)
    private fun renewActiveWriter(): BufferedWriter? {
        Log.i(LOG_TAG, "renew active writer")
        if (!fileHandler.ensureFolder()) {
            return null
        }
        var activeFile: File? = fileHandler.findActiveFile()
        if (activeFile == null) {
            activeFile = fileHandler.createActiveFile()
            if(activeFile == null){
                return null
            }
        }
        // schema.append decides whether an existing active file is kept or overwritten when
        // reopened.
        outputStream = NotifyingFileWriter(activeFile, schema.append)
        outputStream!!.writeListener = fileGrowListener
        writer = BufferedWriter(outputStream,schema.bufferSize)
        fileSize =  activeFile.length()
        if(fileSize == 0L){
            writeHeader()
        }
        return writer
    }

    /**
     * Entries are silently dropped while uninitialized, which covers before initialization, during
     * a schema update, and after close or a failed rollover.
     */
    override fun write(entry: String) {
        if (!initialized) {
            return
        }

        pendingEntries.add(entry)
        scheduleRoll()
    }

    /**
     * A new drain job starts only when none exists or the last one has finished; otherwise the
     * running job picks up the new entry.
     */
    private fun scheduleRoll(){
        if(initialized){
            if(rollJob == null || rollJob?.isActive == false){
                rollJob = launchRollJob()
            }
        }
    }

    @Annotated
    private fun rolloverFile(): String? {
        var closedFile: String? = null
        try {
            lock.lock()
                    closeWriter()
                    closedFile = fileHandler.moveToNext()
                    val writer = renewActiveWriter()
                    // Without a new writer nothing can be written, so queued entries are discarded
                    // and the aggregator stops until it is initialized again.
                    if (writer == null) {
                        pendingEntries.clear()
                        initialized = false
                    }
        } catch (e: IOException) {
            errorHandler?.invoke(e)
            Logger2.error(LOG_TAG, "error rolling over file", e)
            return null
        }
        finally {
            flushWriter()
            lock.unlock()
        }
        return closedFile
    }

    fun launchCloseJob() = scope.launch {
        closeWriter()
        pendingEntries.clear()
    }

    @Annotated
    private fun closeWriter() {
        try {
            writer?.close()
        } catch (x: IOException) {
            Log.e(LOG_TAG, "failed to close the writer")
        }
        writer = null
        outputStream = null
    }

    @Synchronized
    override fun close() {
        initialized = false
        closeJob = launchCloseJob()
        setErrorListener(null)
        setRolloverListener(null)
        rollJob?.cancel()
        closeJob?.let {
            runBlocking {
                it.join()
            }
        }
    }

    override fun flush() {
        flushWriter()
    }

    /** Full when the active file has no room for another buffer, so the next entry rolls over. */
    override fun isFull(): Boolean {
        return fileHandler.isRolloverNeeded()
    }

    /** Empty when no entry waits to be written. */
    override fun isEmpty(): Boolean {
        return pendingEntries.isEmpty()
    }

    override fun setAppInfo(appInfoDetails: HeaderDetails?) {
        appInfo = appInfoDetails
    }

    /**
     * A RuntimeException from the handler is logged and reported as false.
     */
    override fun discardAll(): Boolean {
        Logger2.info(LOG_TAG,"discard all called")
        try {
            return  fileHandler.discardAllFiles()

        }
        catch (ex : RuntimeException){
            Logger2.error(LOG_TAG, "failed to discard for all files "+ ex.message)
        }
        return false
    }


    @Synchronized
    @Annotated
    override fun get(request: Source): List<String>? {
        Logger2.info(LOG_TAG,"get called")
        try {
            when(request) {
                is Source.Range -> {
                    if (fileHandler is TimeBaseFileHandler) {
                        return fileHandler.getFilesForRequest(request)
                    }
                }
                is Source.Immediate -> {
                    return rolloverFile()?.run {
                        listOf(this)
                    }
                }
                is Source.Named -> {
                    val fileName = request.name
                    val folderPath = schema.folderPath
                    if (File(folderPath, fileName).exists()) {
                        return listOf(folderPath + File.separator + fileName)
                    }
                }
                is Source.FilePath ->{
                    return listOf(request.path)
                }
                is Source.SizeLimit ->{
                    if (fileHandler is CapacityLogHandler) {
                        return fileHandler.getFilesForRequest(request)?.also { it.logListContents() }
                    }
                }
            }
            return null
        }catch (ex : Exception){
            errorHandler?.invoke(ex)
            return null
        }
    }

    @Annotated
    override fun discard(request: Source): Boolean {
        Logger2.info(LOG_TAG,"discard called")
        val fileList = get(request)
        Logger2.info(LOG_TAG,"discard files count " + fileList?.size)
        fileList?.run {
            try {
                var isoperated = true
                forEach {
                   isoperated = isoperated && (File(it).delete())
                }
                return isoperated
            } catch (error: IOException) {
                errorHandler?.invoke(error)
                Logger2.error(LOG_TAG,"error discarding batch: ", error)
                return false
            }
        }
        return true
    }

    override fun getFile(): File? {
        return super.getFile()
    }

    override fun getDelegate(): StringSupplier? {
        return delegate
    }

    override fun getFileHandler(): LogFileHandler{
        return fileHandler
    }

    /**
     * Only the aggregator's copy changes; the file handler keeps its own schema until updateSchema
     * passes the new one to it.
     */
    fun setSchema(value: LogFileConfig) {
        schema = value
    }

    fun setDelegate(value: StringSupplier?) {
        delegate = value
    }

    /**
     * Swapping the handler does not reopen the writer, which keeps writing to the file it already
     * holds.
     */
    fun setFileHandler(value: LogFileHandler) {
        fileHandler = value
    }

    fun getWriter(): BufferedWriter? {
        return writer
    }

    /**
     * Replaces only the buffered writer; outputStream and its grow listener are left unchanged.
     */
    fun setWriter(value: BufferedWriter?) {
        writer = value
    }
}
