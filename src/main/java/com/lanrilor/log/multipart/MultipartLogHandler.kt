/*
 * Uploads a set of log files to a server in chunks, using a three-step protocol of transaction,
 * chunk upload and merge. uploadLogFiles checks preconditions, then runs on an IO coroutine: it
 * zips the files (or takes a ready zip as is), opens a transaction that returns a chunk size and
 * transaction uuid, sends the zip chunk by chunk, asks the server to merge the chunks, and finally
 * cleans up. These steps share mutable instance state: the chunk size, uuid, total chunk count,
 * the cached zip file and the useLut flag. Each request is signed by buildChunkUploadRequest, with
 * an HMAC header by default. A request rejected with a retryable signing error is resent once with
 * a LUT header, and the LUT choice then holds for the rest of that upload. Server responses go
 * through handleResponse, which turns HTTP and backend codes into the negative result codes in the
 * companion object.
 */
package com.lanrilor.log.multipart

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import app.audit.AuditLogUtil
import com.lanrilor.log.lut.LUTManager
import com.lanrilor.net.BaseHMACHeader
import com.lanrilor.net.BaseMessage
import com.lanrilor.net.HMACHeader
import com.lanrilor.net.LUTHeader
import com.lanrilor.sdk.LogFileInfo
import com.lanrilor.sdk.configuration.FlagsProvider
import com.lanrilor.sdk.configuration.SdkProfileHolder
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.ws1.lorvemex.model.HttpStatusCode
import sec.ServiceLocator
import files.FileHelper
import app.loader.CY
import app.loader.EY
import app.loader.QG
import app.loader.Qe
import app.loader.Rz
import app.loader.XE
import app.loader.XG
import app.loader.YG
import app.loader.ZG
import app.loader.iG
import app.loader.mz_2
import app.loader.rY
import app.loader.sj
import app.loader.uE
import app.loader.wj_2
import app.loader.xG
import app.loader.yz
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.LogLevelMapper
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import app.util2.ArrayUtils as ByteArrayUtils
import app.util2.CompressUtils
import util.Logger
import app.util2.NetworkUtils
import app.compliance.ComplianceVersion
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.InvocationTargetException
import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the state of a single upload at a time. bundleId and appVersion are sent to the server
 * only in the merge request and in the merged file name.
 */
class MultipartLogHandler(
    private val bundleId: String,
    private val appVersion: String
) : KoinComponent {

    /**
     * Resolved lazily from Koin under the "udid" qualifier, and sent with every transaction, chunk
     * and merge request and in each signing header.
     */
    private val deviceUdid: String by inject(named(DEVICE_UDID_QUALIFIER))
    /**
     * Every upload runs in this IO scope. Because of the SupervisorJob, a failed or cancelled
     * upload job does not cancel the scope, so later uploads can still launch.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Set to true at the start of the upload coroutine and back to false on every exit path in
     * uploadLogFiles. While it is true, validateUploadPreconditions rejects new uploads with
     * ERROR_UPLOAD_IN_PROGRESS.
     */
    private val uploadInProgress = AtomicBoolean(false)

    /**
     * Fixed for the life of this handler. It names the per-request working directory that
     * getLogDirectory creates, openLogFile reads from and cleanupUploadFiles deletes.
     */
    @get:VisibleForTesting
    val requestId = LOG_UPLOAD_REQUEST_ID_PREFIX + FileHelper.generateId()
    /**
     * Holds the most recently launched upload coroutine, so that cancelPreviousJob can cancel it
     * before a new one starts.
     */
    private lateinit var logUploadJob: Job

    /**
     * Set only when a transaction succeeds, and read by every chunk and merge request. Reading it
     * before any successful transaction throws UninitializedPropertyAccessException.
     */
    private lateinit var transactionUuid: String

    // Chunk size in kilobytes received from handshake request
    private var handshakeChunkSize = 0

    // File to upload
    private var uploadFile: File? = null

    // Total count of uploading log file chunks
    private var totalChunks = 0

    // Current log upload request log type
    private lateinit var logType: String

    /**
     * logType, logRequestSource and logLevel are copied from LogDetails before the job launches,
     * and are used only in the merge request parameters.
     */
    private lateinit var logRequestSource: String

    private lateinit var logLevel: String

    /**
     * Written only by the 507 branch of handleResponse from the retry-after header, and passed
     * along in FailureDetails for transaction, upload and merge failures.
     */
    private var retryAfterSeconds: Long = 0

    /**
     * Reset to false at the start of each upload. Once a retry sets it, every later request in
     * that upload is signed with a LUT header, and success comes back as SUCCESS_LUT instead of
     * SUCCESS.
     */
    private var useLut = false

    /**
     * Reads the injected device id under the JVM method name injectedDeviceUdid.
     */
    @JvmName("injectedDeviceUdid")
    private fun getDeviceUdid(): String = deviceUdid


    /**
     * Runs the checks in order and returns the code of the first one that fails, or null when all
     * pass. For example, an upload in progress with an empty file list returns
     * ERROR_UPLOAD_IN_PROGRESS (-16), because that check comes first.
     */
    private fun validateUploadPreconditions(listOfLogFiles: List<String>): Int? {
        when {
            uploadInProgress.get() -> {
                Logger.d(LOG_TAG, "Multipart log upload is in progress, please try later!")
                return ERROR_UPLOAD_IN_PROGRESS
            }

            !isFeatureEnabled -> {
                Logger.d(LOG_TAG, "Multipart log upload is not enabled!")
                return ERROR_NOT_ENABLED
            }

            listOfLogFiles.isEmpty() -> {
                Logger.d(LOG_TAG, "Log files list is invalid!")
                return ERROR_EMPTY_FILE_LIST
            }

            // Reads the stored console version and compares it against SUPPORTED_CONSOLE_VERSIONS.
            !isConsoleVersionSupported() -> {
                Logger.d(LOG_TAG, "Multipart log upload is not supported by UEM!")
                return ERROR_UNSUPPORTED_BY_UEM
            }

            else -> return null
        }
    }

    /**
     * Returns the File list with either a byte size or a negative error code in the Long. -1 means
     * an empty list or no working directory, -8 is ERROR_FILE_IO and -7 is
     * ERROR_SECURITY_EXCEPTION. uploadLogFiles treats any value of 0 or less as failure and passes
     * it on as the failure code.
     */
    fun compressLogFiles(listOfLogFiles: List<String>): Pair<List<File>, Long> {
        if (listOfLogFiles.isEmpty()) {
            Logger.e(LOG_TAG, "Log files are empty!")
            return Pair(ArrayList<File>(), -1L)
        }

        val logFiles = ArrayList<File>()
        for (logFilePath in listOfLogFiles) {
            logFiles.add(File(logFilePath))
        }

        // Handle direct zip file upload
        val firstFile = logFiles.firstOrNull()
        // Only the first path is checked. The regex must match the whole absolute path, and it is
        // case-sensitive, so "a.zip" matches but "a.ZIP" does not. A matching file is uploaded as
        // it is.
        if (firstFile != null && firstFile.absolutePath.matches(ZIP_FILE_PATTERN)) {
            Logger.d(LOG_TAG, "Direct zip file upload requested, skipping compression")
            return if (firstFile.exists()) {
                // Caching the zip here lets openLogFile read it directly instead of building the
                // path to the per-request zip.
                uploadFile = firstFile
                Pair(logFiles, firstFile.length())
            } else {
                Logger.d(LOG_TAG, "Direct zip file upload requested for non-existing file")
                Pair(logFiles, ERROR_FILE_IO.toLong())
            }
        }

        // getLogDirectory recreates the per-request directory empty, so any earlier zip for this
        // requestId is gone before the new one is written.
        val uploadDir = getLogDirectory() ?: return Pair(ArrayList(), -1L)
        val zipFile = File(uploadDir.absolutePath + "/log_upload_request.zip")
        return compressToZip(logFiles, zipFile)
    }


    /**
     * Counts as success only when zipFiles returns true and the zip exists afterwards. The size
     * returned is the zip's length, and it becomes the total that the chunk count is computed
     * from.
     */
    private fun compressToZip(logFiles: List<File>, zipFile: File): Pair<List<File>, Long> {
        val compressionResult = try {
            CompressUtils.zipFiles(logFiles, zipFile)
        } catch (e: IOException) {
            return Pair(logFiles, ERROR_FILE_IO.toLong())
        } catch (e: SecurityException) {
            return Pair(logFiles, ERROR_SECURITY_EXCEPTION.toLong())
        }

        return when {
            compressionResult && zipFile.exists() -> Pair(logFiles, zipFile.length())
            else -> Pair(logFiles, ERROR_FILE_IO.toLong())
        }
    }


    /**
     * Files whose names end with _current.txt or _active.txt count as still being written, and
     * deleteUploadedFiles never deletes them.
     */
    private fun isLogFileActive(logFile: File): Boolean {
        return logFile.name.endsWith(CURRENT_LOG_SUFFIX) || logFile.name.endsWith(ACTIVE_LOG_SUFFIX)
    }

    /**
     * Turns a finished request into one result code. For 401, 403 or 412: a transaction request
     * with backend code 8023 gives ERROR_TRANSACTION_REJECTED, otherwise it is RESULT_HMAC_FAILURE
     * (-1) without LUT and RESULT_AUTH_RETRY (-9) with LUT. Other unlisted codes give
     * ERROR_TRANSACTION_REJECTED for transactions and are returned as the raw HTTP code for chunk
     * and merge requests.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun handleResponse(logRequest: MultipartLogRequest): Int {
        val responseCode = logRequest.responseStatusCode
        val errorCode = logRequest.lastErrorDetails?.errorCode
        Logger.d(LOG_TAG, "responseCode=$responseCode errorCode=$errorCode")
        return when (responseCode) {
            HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_CREATED -> {
                // The success code records which signing scheme was in use; callers accept both
                // through isSuccessCode.
                if (useLut) SUCCESS_LUT else SUCCESS
            }

            HttpURLConnection.HTTP_UNAUTHORIZED,
            HttpURLConnection.HTTP_PRECON_FAILED,
            HttpURLConnection.HTTP_FORBIDDEN -> {
                // Check if it's transaction-related error with specific code
                if (logRequest is LogTransactionRequest && errorCode == ALREADY_UPLOADING) {
                    ERROR_TRANSACTION_REJECTED
                } else if (!useLut) {
                    RESULT_HMAC_FAILURE
                } else {
                    RESULT_AUTH_RETRY
                }
            }

            // For 422, the backend error code picks the result. Unmapped codes come back as 422,
            // and the transaction and merge callers check for that value.
            422 -> {
                mapErrorCode422(errorCode)
            }

            HttpStatusCode.InsufficientStorage.code -> {
                // Only the first value of the retry-after header is read, as whole seconds. If the
                // header is missing, the value is 0.
                retryAfterSeconds = logRequest.getHeaderValue("retry-after")?.get(0)?.toLong() ?: 0
                Logger.d(LOG_TAG, "Storage exhausted retry after $retryAfterSeconds seconds!")
                ERROR_STORAGE_EXHAUSTED
            }

            // Transaction rejected for any other response code, other requests return the HTTP code
            else -> if (logRequest is LogTransactionRequest) ERROR_TRANSACTION_REJECTED else responseCode
        }
    }

    /**
     * 7603 gives ERROR_TRANSACTION_CONFLICT (-13), 8021 gives ERROR_DUPLICATE_TRANSACTION (-14)
     * and 8026 gives ERROR_UPLOAD_REJECTED (-15). Any other code, including null, leaves 422.
     */
    private fun mapErrorCode422(errorCode: Int?): Int {
        return when (errorCode) {
            7603 -> ERROR_TRANSACTION_CONFLICT
            SIGNATURE_NOT_ALLOWED -> ERROR_DUPLICATE_TRANSACTION
            UPLOAD_FAILED -> ERROR_UPLOAD_REJECTED
            else -> 422
        }
    }

    /**
     * Only the four signing errors 1004, 1039, 1041 and 1057 lead to a resend with a LUT header.
     * Any other code after an HMAC failure is final.
     */
    fun isHmacRetryable(errorCode: Int?): Boolean {
        return errorCode == ERROR_MSG_SIGN_UNKNOWN || errorCode == ERROR_MSG_SIGN_INVALID_REQUEST || errorCode == ERROR_MSG_SIGN_INVALID_VERSION || errorCode == ERROR_MSG_SIGN_EXPIRED
    }

    /**
     * Both SUCCESS (0) and SUCCESS_LUT (1) count as success, so the steps do not depend on which
     * header signed the request.
     */
    private fun isSuccessCode(code: Int): Boolean {
        return code == SUCCESS || code == SUCCESS_LUT
    }

    /**
     * Removes the per-request working directory and, when deleteLogFiles is set, the source log
     * files. With a null or empty list it only logs an error and deletes nothing. Each failure
     * path calls it with deleteLogFiles false, so the original logs survive for a later retry.
     */
    @VisibleForTesting
    fun cleanupUploadFiles(listOfLogFiles: List<File>?, deleteLogFiles: Boolean, keepAuditLogs: Boolean = true) {
        // The text of the debug message is assembled at runtime, with room for at most 45 code
        // points. The flag value is appended to it.
        val cleanupMessage = run {
            val key1 = (CY.Vh() xor 0xfffff292.toInt()).toShort()
            val key2 = (CY.Vh() xor 0xfffffd1f.toInt()).toShort()
            val codePoints = IntArray(45)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val mapper = sj.ih(code)
                codePoints[index] = mapper.ZE(mapper.XE(code) - (key1 + index) - key2)
                index++
            }
            String(codePoints, 0, index)
        }
        Logger.d(LOG_TAG, cleanupMessage + deleteLogFiles)
        if (listOfLogFiles != null && listOfLogFiles.isNotEmpty()) {
            // Clears the cached direct-upload zip, so the next upload cannot reuse it by mistake.
            uploadFile = null
            val sdkContext = get<SDKContext>().context
            // Looks up a class and a no-argument method by names built at runtime, and calls that
            // method on the Android context. The result is used as the base directory.
            val method = Class.forName(Rz.ih("", (CY.Vh() xor 0xffff82ba.toInt()).toShort()))
                .getMethod(XG.Xh("", (CY.Vh() xor 0xffffaf86.toInt()).toShort()))
            val baseDir = try {
                method.isAccessible = true
                method.invoke(sdkContext)
            } catch (e: InvocationTargetException) {
                // Unwrapping the reflective wrapper means the caller sees the exception that the
                // invoked method actually threw.
                throw e.cause!!
            }
            // The directory path is the base directory, a segment built at runtime, and then
            // requestId, giving one directory per handler.
            val requestDirPath = (baseDir as File).absolutePath +
                Rz.zh("", (Qe.Vh() xor 0xffff851c.toInt()).toShort()) + requestId
            val requestDir = File(requestDirPath)
            if (requestDir.exists()) {
                val deleteMessage = run {
                    val key1 = (yz.Vh() xor 0xffffb04b.toInt()).toShort()
                    val key2 = (yz.Vh() xor 0xffffaf3b.toInt()).toShort()
                    val codePoints = IntArray(38)
                    val cursor = uE("")
                    var index = 0
                    while (cursor.uE()) {
                        val code = cursor.QE()
                        val mapper = sj.ih(code)
                        val value = mapper.XE(code)
                        val table = Rz.Vh
                        codePoints[index] = mapper.ZE(value - (table[index % table.size].toInt() xor (index * key2 + key1)))
                        index++
                    }
                    String(codePoints, 0, index)
                }
                Logger.d(LOG_TAG, deleteMessage)
                // Deleted recursively, because the directory may still hold the zip that was
                // written for this request.
                FileHelper.deleteRecursively(requestDir)
            }
            // Runs only after the working directory is handled. deleteUploadedFiles still skips
            // active logs, and it skips audit logs when keepAuditLogs is true.
            if (deleteLogFiles) {
                deleteUploadedFiles(listOfLogFiles, keepAuditLogs)
            }
            return
        }
        val emptyListMessage = run {
            val key1 = (XE.Vh() xor 0xffffe993.toInt()).toShort()
            val key2 = (XE.Vh() xor 0xffffc9db.toInt()).toShort()
            val codePoints = IntArray(23)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val mapper = sj.ih(code)
                codePoints[index] = mapper.ZE(key1 + index + mapper.XE(code) + key2)
                index++
            }
            String(codePoints, 0, index)
        }
        Logger.e(LOG_TAG, emptyListMessage)
    }

    /**
     * Opens the server-side transaction for a zip of logZipFileSize bytes. On success it stores
     * the chunk size in KB and the transaction uuid for the later steps. A retryable HMAC
     * rejection hands the same request to retryTransactionWithLut, whose result is returned
     * directly.
     */
    private fun performLogTransaction(logZipFileSize: Long, requestTimeoutMs: Int): Int {
        Logger.d(LOG_TAG, "Processing log transaction operation!")
        // Fails fast with ERROR_NETWORK_UNAVAILABLE (-2), without building or signing any request.
        if (!NetworkUtils.isNetworkConnected(get<SDKContext>().context)) {
            Logger.d(LOG_TAG, "Network error during log transaction request!")
            return ERROR_NETWORK_UNAVAILABLE
        }

        // The Koin parameters are positional: null, the device id, the zip size, the "zip" type
        // and the timeout. The request factory must accept them in this order.
        val transactionRequest = get<LogTransactionRequest> {
            parametersOf(null, getDeviceUdid(), logZipFileSize, "zip", requestTimeoutMs)
        }

        // A false result means no header could be attached, so nothing is sent.
        if (!buildChunkUploadRequest(transactionRequest)) {
            return ERROR_REQUEST_SIGNING_FAILED
        }

        transactionRequest.send()
        var responseStatus = handleResponse(transactionRequest)

        // Check LUT scenario when HMAC authentication has been rejected
        if (responseStatus == RESULT_HMAC_FAILURE) {
            val code = transactionRequest.lastErrorDetails?.errorCode
            Logger.d(LOG_TAG, "Log transaction failed with HMAC error $code")
            if (isHmacRetryable(code)) {
                // HMAC is rejected, attempting request with LUT
                Logger.d(LOG_TAG, "Log transaction attempting with LUT!")
                // Setting this before the retry makes buildChunkUploadRequest pick the LUT branch.
                // It stays true for the chunk and merge steps of this upload.
                useLut = true
                return retryTransactionWithLut(transactionRequest)
            } else {
                Logger.d(LOG_TAG, "Log transaction error is not a candidate of retry!")
            }
        }

        // Transaction has been accepted, getting chunk size and transaction UID
        if (responseStatus == SUCCESS || responseStatus == SUCCESS_LUT) {
            // The upload step needs both values. A missing chunk size becomes 0 and is treated as
            // a rejection, which also keeps uploadLogFiles from dividing by zero when it computes
            // the chunk count.
            handshakeChunkSize = transactionRequest.response?.chunkSizeInKb ?: 0
            transactionUuid = transactionRequest.response?.uuid.toString()
            if (handshakeChunkSize == 0 || transactionUuid.isEmpty()) {
                responseStatus = ERROR_TRANSACTION_REJECTED
            }
        } else if (responseStatus == 422) {
            // Handle specific validation errors
            val validationError = when (transactionRequest.lastErrorDetails?.errorCode) {
                7603 -> {
                    ERROR_TRANSACTION_CONFLICT
                }

                SIGNATURE_NOT_ALLOWED -> {
                    ERROR_DUPLICATE_TRANSACTION
                }

                else -> responseStatus
            }
            return validationError
        }

        return responseStatus
    }

    /**
     * Re-signs the same transaction request, which now carries a LUT header because useLut is
     * already true, and sends it once. Its success path checks the same conditions as
     * performLogTransaction.
     */
    private fun retryTransactionWithLut(transactionRequest: LogTransactionRequest): Int {
        // Adding LUT header
        if (!buildChunkUploadRequest(transactionRequest)) {
            return ERROR_REQUEST_SIGNING_FAILED
        }
        transactionRequest.send()
        val responseCode = handleResponse(transactionRequest)

        // Transaction has been accepted, getting chunk size and transaction UID
        if (responseCode == SUCCESS || responseCode == SUCCESS_LUT) {
            handshakeChunkSize = transactionRequest.response?.chunkSizeInKb ?: 0
            transactionUuid = transactionRequest.response?.uuid.toString()
            if (handshakeChunkSize == 0 || transactionUuid.isEmpty()) {
                return ERROR_TRANSACTION_REJECTED
            }
        }
        return responseCode
    }

    /**
     * Returns a buffer sized exactly to the tail of the file for the final chunk, so no stale
     * bytes from the previous chunk are sent. For example, with 3 chunks and lastChunkSize 45200,
     * chunk 2 gets a new 45200-byte array. When lastChunkSize is 0 the file divides evenly, and
     * the full buffer is kept.
     */
    fun allocateLastChunkBuffer(
        chunkNumber: Int,
        lastChunkSize: Long,
        currentBuffer: ByteArray,
    ): ByteArray {
        if (chunkNumber == totalChunks - 1 && lastChunkSize > 0) {
            Logger.d(LOG_TAG, "Allocating last chunk buffer with $lastChunkSize bytes")
            return ByteArray(lastChunkSize.toInt())
        }
        return currentBuffer
    }

    /**
     * Reads the zip from openLogFile and sends each chunk as its own signed LogUploadRequest,
     * numbered from 1. It needs handshakeChunkSize, transactionUuid and totalChunks from the
     * earlier steps, and returns the result of the last chunk it processed.
     */
    fun performLogUpload(logZipFileSize: Long, requestTimeoutMs: Int): Int {
        // Perform log upload in pieces of the handshake chunk size
        Logger.d(LOG_TAG, "Processing log upload operation!")
        if (!NetworkUtils.isNetworkConnected(get<SDKContext>().context)) {
            Logger.d(LOG_TAG, "Network error during log upload request!")
            return ERROR_NETWORK_UNAVAILABLE
        }

        val randomAccessFile = openLogFile()
        // The server gives the chunk size in KB, and it is turned into bytes here. For example,
        // 100 KB gives 102400 bytes.
        val chunkSize = handshakeChunkSize * BYTES_PER_KB

        var uploadResult = SUCCESS
        // The byte count of the final partial chunk, or 0 if the size divides evenly. For example,
        // 250000 % 102400 = 45200.
        val lastChunkSize = logZipFileSize % chunkSize

        // Preparing buffer
        var buffer = ByteArray(chunkSize)

        // Uploading log
        for (chunkNumber in 0..<totalChunks) {
            // With 102400-byte chunks, chunk n is read from offset n*102400. The last chunk of the
            // 250000-byte example starts at 204800 and reads 45200 bytes, ending exactly at the
            // file size.
            buffer = allocateLastChunkBuffer(chunkNumber, lastChunkSize, buffer)

            // Offset in bytes
            if (!readChunk(randomAccessFile, buffer, chunkNumber * chunkSize, buffer.size)) {
                Logger.e(LOG_TAG, "Log chunk reading error!")
                uploadResult = ERROR_FILE_IO
                break
            }

            // Preparing log messaging entity
            val logUploadRequest = get<LogUploadRequest> {
                // The server sequence number is one-based, so the first chunk is sent as 1 while
                // its offset index is 0.
                parametersOf(null, getDeviceUdid(), transactionUuid, Pair(chunkNumber + 1, buffer), requestTimeoutMs)
            }

            if (!buildChunkUploadRequest(logUploadRequest)) {
                return ERROR_REQUEST_SIGNING_FAILED
            }

            logUploadRequest.send()
            uploadResult = handleResponse(logUploadRequest)
            if (isSuccessCode(uploadResult)) {
                Logger.d(LOG_TAG, "Log chunk ${chunkNumber + 1} is uploaded!")
                // An HTTP success whose response body does not confirm the chunk ends the whole
                // upload at once with ERROR_CHUNK_UPLOAD_FAILED.
                checkChunkUploadResult(logUploadRequest)?.let { return it }
            } else if (uploadResult == RESULT_HMAC_FAILURE) {
                val code = logUploadRequest.lastErrorDetails?.errorCode
                Logger.d(LOG_TAG, "Log upload failed with HMAC error $code")
                if (isHmacRetryable(code)) {
                    // The same chunk request is resent with a LUT header, and its result becomes
                    // uploadResult.
                    uploadResult = retryUploadWithLut(logUploadRequest)
                } else {
                    Logger.d(LOG_TAG, "Log upload error $code is not a candidate of retry!")
                }
            } else {
                // Any other result stops the loop, and that result is returned after the file is
                // closed.
                break
            }
        }

        randomAccessFile.close()
        return uploadResult
    }

    /**
     * Switches the rest of the upload to LUT signing, re-signs the chunk request and sends it once
     * more.
     */
    private fun retryUploadWithLut(logUploadRequest: LogUploadRequest): Int {
        // Retry log upload with LUT
        Logger.d(LOG_TAG, "Log upload attempting with LUT!")
        useLut = true
        if (!buildChunkUploadRequest(logUploadRequest)) {
            return ERROR_REQUEST_SIGNING_FAILED
        }
        logUploadRequest.send()
        return handleResponse(logUploadRequest)
    }

    /**
     * Opens the zip to read chunks from. The cached direct-upload file is used when it still
     * exists. Otherwise the path is the base directory, a directory segment, requestId, and a file
     * name built at runtime.
     */
    private fun openLogFile(): RandomAccessFile {
        val cachedFile = uploadFile
        // The access mode string is assembled at runtime as a single code point.
        val mode = run {
            val key = (Qe.Vh() xor 0xffffef04.toInt()).toShort()
            val codePoints = IntArray(1)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val mapper = sj.ih(code)
                codePoints[index] = mapper.ZE(mapper.XE(code) - (key.toInt() xor index))
                index++
            }
            String(codePoints, 0, index)
        }
        // Cached file for binary compressed upload request
        return if (cachedFile != null && cachedFile.exists()) {
            RandomAccessFile(uploadFile?.absolutePath, mode)
        } else {
            val sdkContext = get<SDKContext>().context
            // Looks up a class and a no-argument method by names built at runtime, and calls that
            // method on the Android context to get the base directory.
            val method = Class.forName(
                iG.fh("", (Qe.Vh() xor 0xffffb83d.toInt()).toShort(), (Qe.Vh() xor 0xffffcb8a.toInt()).toShort())
            ).getMethod(Rz.Vh("", (rY.Vh() xor 0xffff89d3.toInt()).toShort()))
            val baseDir = try {
                method.isAccessible = true
                method.invoke(sdkContext)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val absolutePath = (baseDir as File).absolutePath
            val separator = File.separator
            val builder = StringBuilder().append(absolutePath).append(separator)
                .append(QG.lh("", (XE.Vh() xor 0xfffff00a.toInt()).toShort(), (XE.Vh() xor 0xffffe214.toInt()).toShort()))
                .append(separator).append(requestId).append(separator)
            val fileName = run {
                val key1 = (EY.Vh() xor 0xffff919c.toInt()).toShort()
                val key2 = (EY.Vh() xor 0xffffc1aa.toInt()).toShort()
                val codePoints = IntArray(22)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val mapper = sj.ih(code)
                    val value = mapper.XE(code)
                    val table = Rz.Vh
                    codePoints[index] = mapper.ZE((table[index % table.size].toInt() xor (key1 + key1 + index * key2)) + value)
                    index++
                }
                String(codePoints, 0, index)
            }
            val logFilePath = builder.append(fileName).toString()
            RandomAccessFile(logFilePath, mode)
        }
    }

    /**
     * Attaches one signing header to the message and reports whether one was attached. HMAC is
     * used when LUT is off and an HMAC token exists. A LUT header is used when a LUT token exists.
     * Otherwise no header is set and the result is false, which every caller turns into
     * ERROR_REQUEST_SIGNING_FAILED.
     */
    @VisibleForTesting
    fun buildChunkUploadRequest(
        logUploadRequest: BaseMessage
    ): Boolean {
        val sdkContext = get<SDKContext>().context
        var header: BaseHMACHeader? = null
        val hmacToken = get<SDKDataModel>().hmacToken

        // Once useLut is true, the HMAC branch is skipped even if an HMAC token is available.
        if (!useLut && !hmacToken.isNullOrEmpty()) {
            Logger.d(LOG_TAG, ZG.Lh("", (CY.Vh() xor 0xffffb604.toInt()).toShort()) + logUploadRequest)
            val className = run {
                val key = (mz_2.Vh() xor 0x27c6).toShort()
                val codePoints = IntArray(23)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val mapper = sj.ih(code)
                    codePoints[index] = mapper.ZE(mapper.XE(code) - (key.toInt() xor index))
                    index++
                }
                String(codePoints, 0, index)
            }
            // The class and method names are built at runtime. The method is called on the Android
            // context, and its String result is used as the second HMACHeader argument.
            val contextClass = Class.forName(className)
            val methodName = run {
                val key1 = (rY.Vh() xor 0xffffb4a9.toInt()).toShort()
                val key2 = (rY.Vh() xor 0xffffb8c1.toInt()).toShort()
                val codePoints = IntArray(14)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val mapper = sj.ih(code)
                    codePoints[index] = mapper.ZE(((index * key2) xor key1.toInt()) + mapper.XE(code))
                    index++
                }
                String(codePoints, 0, index)
            }
            val method = contextClass.getMethod(methodName)
            val result = try {
                method.isAccessible = true
                method.invoke(sdkContext)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // A null result is allowed here and passed as it is to HMACHeader.
            val headerValue = result as String?
            header = HMACHeader(hmacToken, headerValue, getDeviceUdid())
        } else if (LUTManager.readToken() != null) {
            // The token is refreshed before the header value is read, so the header uses the
            // refreshed state.
            LUTManager.refresh()
            val lutMessage = run {
                val key = (Qe.Vh() xor 0xffffb3cd.toInt()).toShort()
                val codePoints = IntArray(32)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val mapper = sj.ih(code)
                    codePoints[index] = mapper.ZE(mapper.XE(code) - (key + index))
                    index++
                }
                String(codePoints, 0, index)
            }
            Logger.d(LOG_TAG, lutMessage + logUploadRequest)
            val className = run {
                val key1 = (XE.Vh() xor 0xffffeb89.toInt()).toShort()
                val key2 = (XE.Vh() xor 0xffffe9f6.toInt()).toShort()
                val codePoints = IntArray(23)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val mapper = sj.ih(code)
                    codePoints[index] = mapper.ZE(mapper.XE(code) - ((index * key2) xor key1.toInt()))
                    index++
                }
                String(codePoints, 0, index)
            }
            // As in the HMAC branch, a class and method named at runtime give the header value.
            // Here the cast is non-null, so a null result throws.
            val contextClass = Class.forName(className)
            val methodName = run {
                val key1 = (CY.Vh() xor 0xffffba0a.toInt()).toShort()
                val key2 = (CY.Vh() xor 0xffffd3ac.toInt()).toShort()
                val codePoints = IntArray(14)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val mapper = sj.ih(code)
                    val value = mapper.XE(code)
                    val table = Rz.Vh
                    codePoints[index] = mapper.ZE((table[index % table.size].toInt() xor (key1 + key1 + index * key2)) + value)
                    index++
                }
                String(codePoints, 0, index)
            }
            val method = contextClass.getMethod(methodName)
            val result = try {
                method.isAccessible = true
                method.invoke(sdkContext)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val lutHeaderValue = result as String
            header = LUTHeader(lutHeaderValue, getDeviceUdid())
        } else {
            val noHeaderMessage = run {
                val key = (CY.Vh() xor 0xfffff48f.toInt()).toShort()
                val codePoints = IntArray(35)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val mapper = sj.ih(code)
                    codePoints[index] = mapper.ZE(key + key + index + mapper.XE(code))
                    index++
                }
                String(codePoints, 0, index)
            }
            Logger.d(LOG_TAG, noHeaderMessage + logUploadRequest)
        }

        // The header is set even when it is null, so the message never keeps an older header after
        // a failed signing attempt.
        logUploadRequest.setHMACHeader(header)
        return header != null
    }

    /**
     * Returns null to let the upload go on, or ERROR_CHUNK_UPLOAD_FAILED when the response is
     * missing or isUploadSuccess is not true.
     */
    private fun checkChunkUploadResult(logUploadRequest: LogUploadRequest): Int? {
        if (logUploadRequest.response?.isUploadSuccess == true) {
            Logger.d(LOG_TAG, "Log chunk ${logUploadRequest.response?.sequenceNumber} upload is success! for ${logUploadRequest.response?.uuid}")
        } else {
            Logger.d(LOG_TAG, "Log chunk ${logUploadRequest.response?.sequenceNumber} upload is failed for ${logUploadRequest.response?.uuid}")
            return ERROR_CHUNK_UPLOAD_FAILED
        }
        return null
    }

    /**
     * Asks the server to join the uploaded chunks into one file. It sends the transaction uuid,
     * the chunk count and the upload's metadata, and retries once with a LUT header after a
     * retryable HMAC failure.
     */
    private fun performLogMerge(requestTimeoutMs: Int): Int {
        Logger.d(LOG_TAG, "Processing log merge operation!")
        if (!NetworkUtils.isNetworkConnected(get<SDKContext>().context)) {
            Logger.d(LOG_TAG, "Network error during log merge request!")
            return ERROR_NETWORK_UNAVAILABLE
        }
        val logMergeRequest = get<LogMergeRequest> {
            // The merged file is named from the bundle id; for example, bundleId "com.example.app"
            // gives "com.example.app-multilog.zip". totalChunks must match the number of chunks
            // sent in performLogUpload.
            parametersOf(
                null,
                getDeviceUdid(),
                mapOf(
                    "transaction_id" to transactionUuid,
                    "file_name" to "$bundleId-multilog.zip",
                    "bundle_id" to bundleId,
                    "app_version" to appVersion,
                    "log_level" to logLevel,
                    "log_source" to logRequestSource,
                    "log_type" to logType
                ),
                totalChunks,
                requestTimeoutMs
            )
        }
        if (!buildChunkUploadRequest(logMergeRequest)) {
            return ERROR_REQUEST_SIGNING_FAILED
        }
        logMergeRequest.send()
        var responseCode = handleResponse(logMergeRequest)

        if (isSuccessCode(responseCode)) {
            Logger.d(LOG_TAG, "Log chunk merge is completed successfully!")
            return responseCode
        } else if (responseCode == RESULT_HMAC_FAILURE) {
            val code = logMergeRequest.lastErrorDetails?.errorCode
            Logger.d(LOG_TAG, "Log merge failed with HMAC error $code")
            if (isHmacRetryable(code)) {
                // Adding LUT header
                Logger.d(LOG_TAG, "Log merge attempting with LUT!")
                // Switches the request to LUT signing, then re-signs, resends and returns the
                // second response as it is.
                useLut = true
                if (!buildChunkUploadRequest(logMergeRequest)) {
                    return ERROR_REQUEST_SIGNING_FAILED
                }
                logMergeRequest.send()
                responseCode = handleResponse(logMergeRequest)
                return responseCode
            } else {
                Logger.d(LOG_TAG, "Log merge error $code is not a candidate of retry!")
            }
        } else if (responseCode == 422) {
            // Maps the 422 backend codes for a merge: 8021 gives -14 and 8026 gives -15. Other
            // codes return 422.
            return when (logMergeRequest.lastErrorDetails?.errorCode) {
                SIGNATURE_NOT_ALLOWED -> {
                    ERROR_DUPLICATE_TRANSACTION
                }
                UPLOAD_FAILED -> {
                    ERROR_UPLOAD_REJECTED
                }
                else -> responseCode
            }
        }
        return responseCode
    }

    /**
     * Deletes each listed file unless it is an active log, or an audit log while keepAuditLogs is
     * true. Files that are already missing are skipped without a message, and a failed delete is
     * only logged as a warning.
     */
    private fun deleteUploadedFiles(listOfLogFiles: List<File>, keepAuditLogs: Boolean) {
        Logger.d(LOG_TAG, "Cleaning all log files participated in the upload operation!")
        for (file in listOfLogFiles) {
            // No action for the active log file
            if (isLogFileActive(file)) {
                Logger.d(LOG_TAG, "Skipping active log file ${file.name} from cleanup!")
            } else if (!keepAuditLogs || !AuditLogUtil.isAuditLogFile(file)) {
                if (file.exists() && !file.delete()) {
                    Logger.w(LOG_TAG, "Failed to delete log file ${file.name}")
                }
            } else {
                Logger.d(LOG_TAG, "Skipping audit log file ${file.name} from cleanup!")
            }
        }
    }

    /**
     * Returns a new, empty per-request directory under a log directory. The log directory is
     * created with mkdir, so its parent must already exist. On any failure to create them it logs
     * an error and returns null.
     */
    @VisibleForTesting
    fun getLogDirectory(): File? {
        val sdkContext = get<SDKContext>().context
        // The class and method are named at runtime and called on the Android context. Their File
        // result is the base directory.
        val method = Class.forName(iG.Yh("", (XE.Vh() xor 0xffffadb7.toInt()).toShort()))
            .getMethod(YG.vh("", (wj_2.Vh() xor 0x5541).toShort(), (wj_2.Vh() xor 0x5cee).toShort()))
        val baseDir = try {
            method.isAccessible = true
            method.invoke(sdkContext)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val absolutePath = (baseDir as File).absolutePath
        val directoryName = run {
            val key = (XE.Vh() xor 0xffffc9ea.toInt()).toShort()
            val codePoints = IntArray(11)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val mapper = sj.ih(code)
                codePoints[index] = mapper.ZE(key + key + key + index + mapper.XE(code))
                index++
            }
            String(codePoints, 0, index)
        }
        // The directory name is built at runtime and joined to the base path with no separator
        // added in between.
        val logDirectory = File(absolutePath + directoryName)
        val errorMessage: String
        if (!logDirectory.exists() && !logDirectory.mkdir()) {
            errorMessage = xG.jh("", (CY.Vh() xor 0xffff86dd.toInt()).toShort())
        } else {
            val separator = run {
                val key1 = (Qe.Vh() xor 0xffff9af0.toInt()).toShort()
                val key2 = (Qe.Vh() xor 0xfffff47b.toInt()).toShort()
                val codePoints = IntArray(1)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val mapper = sj.ih(code)
                    codePoints[index] = mapper.ZE(key1 + index + mapper.XE(code) - key2)
                    index++
                }
                String(codePoints, 0, index)
            }
            val uploadDir = File(logDirectory.absolutePath + separator + requestId)
            // An existing directory for the same requestId is removed first, so each call starts
            // with an empty directory.
            if (uploadDir.exists()) {
                FileHelper.deleteRecursively(uploadDir)
            }
            if (uploadDir.mkdir()) {
                return uploadDir
            }
            // The error message is built at runtime and logged once at the end.
            errorMessage = YG.Jh("", (yz.Vh() xor 0xffffd355.toInt()).toShort())
        }
        Logger.e(LOG_TAG, errorMessage)
        return null
    }

    /**
     * Entry point of the upload. Precondition failures are reported at once on the caller's
     * thread. The rest runs on the IO coroutine: compress, transaction, chunk count, upload,
     * merge, cleanup. Every failure cleans up without deleting logs, clears the in-progress flag
     * and calls onFailure. On success, cleanup deletes logs according to isZeroEnrollFile and
     * keeps audit logs according to isPfdFile.
     */
    fun uploadLogFiles(
        listOfLogFiles: List<String>,
        logDetails: LogDetails,
        uploadCallback: UploadCallback?,
        isZeroEnrollFile: Boolean = true,
        isPfdFile: Boolean = true
    ) {
        validateUploadPreconditions(listOfLogFiles)?.let {
            uploadCallback?.onFailure(FailureDetails(it))
            return@uploadLogFiles
        }

        // Per-upload state is reset here, because the same handler instance can be used for
        // several uploads.
        uploadFile = null
        useLut = false

        logLevel = logDetails.mLogLevel
        this.logType = logDetails.mLogType
        this.logRequestSource = logDetails.mLogRequestSource
        // Cancels a still-running earlier job before the new one is launched.
        cancelPreviousJob()
        logUploadJob = coroutineScope.launch {
            // The flag is set inside the coroutine, so it covers only the steps that run on the IO
            // dispatcher.
            uploadInProgress.set(true)
            Logger.d(LOG_TAG, "Trying file compression!")

            // Step 1: Compressing the log file collection
            val (activeLogFiles, compressedSize) = compressLogFiles(listOfLogFiles)
            Logger.d(LOG_TAG, "Compressed log size in bytes=$compressedSize")

            // A size of 0 also counts as failure. The negative code from compressLogFiles is
            // passed straight through as the failure status.
            if (compressedSize <= 0) {
                Logger.e(LOG_TAG, "Compression is failed!")
                cleanupUploadFiles(activeLogFiles, false)
                uploadInProgress.set(false)
                uploadCallback?.onFailure(FailureDetails(compressedSize.toInt()))
                return@launch
            }

            Logger.d(LOG_TAG, "Trying log transaction!")
            // Step 2: Opening transaction on the server for the upload operation
            val transactionResponseCode = performLogTransaction(compressedSize, logDetails.mRequestTimeoutMs)
            if (!isSuccessCode(transactionResponseCode)) {
                Logger.e(LOG_TAG, "Log transaction is failed!")
                cleanupUploadFiles(activeLogFiles, false)
                uploadInProgress.set(false)
                // retryAfterSeconds is non-zero only when a request got a 507 with a retry-after
                // header.
                uploadCallback?.onFailure(FailureDetails(transactionResponseCode, retryAfterSeconds))
                return@launch
            }

            Logger.d(LOG_TAG, "Handshake chunk size in KB=$handshakeChunkSize")
            // Whole kilobytes, rounded down. For example, 250000 bytes gives 244.
            val compressedSizeInKB = compressedSize / BYTES_PER_KB
            Logger.d(LOG_TAG, "Compressed file size in KB=$compressedSizeInKB")

            // Step 3: Determining the file chunks upload sequence parameters
            totalChunks = (compressedSizeInKB / handshakeChunkSize).toInt()
            // Rounds up for a partial last chunk. For example, with 250000 bytes and 100 KB
            // chunks: 244/100 = 2, and 250000 % 102400 = 45200 > 0, so totalChunks is 3.
            if (compressedSize % (handshakeChunkSize * BYTES_PER_KB) > 0) {
                totalChunks++
            }
            Logger.d(LOG_TAG, "Multipart log total chunks=$totalChunks")

            // Step 4: Uploading chunk by chunk
            val uploadResponseCode = performLogUpload(compressedSize, logDetails.mRequestTimeoutMs)
            if (!isSuccessCode(uploadResponseCode)) {
                Logger.e(LOG_TAG, "Log upload is failed!")
                cleanupUploadFiles(activeLogFiles, false)
                uploadInProgress.set(false)
                uploadCallback?.onFailure(FailureDetails(uploadResponseCode, retryAfterSeconds))
                return@launch
            }

            // Step 5: Performing merge operation per transaction ID
            val mergeResponseCode = performLogMerge(logDetails.mRequestTimeoutMs)
            if (!isSuccessCode(mergeResponseCode)) {
                Logger.e(LOG_TAG, "Log merge is failed!")
                cleanupUploadFiles(activeLogFiles, false)
                uploadInProgress.set(false)
                uploadCallback?.onFailure(FailureDetails(mergeResponseCode, retryAfterSeconds))
                return@launch
            }

            Logger.d(LOG_TAG, "Trying to process the cleanup operation!")
            // Only this success path can delete the source logs. isZeroEnrollFile decides whether
            // they are deleted and isPfdFile whether audit logs are kept.
            cleanupUploadFiles(activeLogFiles, isZeroEnrollFile, isPfdFile)
            uploadInProgress.set(false)

            Logger.d(LOG_TAG, "Log merge operation is success, releasing the callback!")
            // uploadedSize is the rounded-down KB figure, not the exact byte count. The callback
            // runs on the IO dispatcher.
            uploadCallback?.onSuccess(
                SuccessDetails(
                    successStatusCode = mergeResponseCode,
                    uploadedSize = compressedSizeInKB
                )
            )
        }
    }

    /**
     * Zips the given file infos into the per-request directory and uploads that zip. Because its
     * path ends in .zip, compressLogFiles skips compression. If no working directory can be made,
     * it falls back to CompressUtils.zipReadablePfdContents and uploads nothing.
     */
    fun uploadFileInfoList(fileInfoList: List<LogFileInfo>) {
        val uploadDir = getLogDirectory() ?: run {
            CompressUtils.zipReadablePfdContents(fileInfoList)
            return
        }

        val zipFile = File(uploadDir.absolutePath + "/log_upload_request.zip")
        // When zipping fails, only a debug message is logged and no upload starts.
        if (CompressUtils.zipLogFiles(fileInfoList, zipFile)) {
            uploadLogFiles(
                listOfLogFiles = listOf(zipFile.absolutePath),
                logDetails = LogDetails(
                    mLogLevel = LogLevelMapper.toName(4),
                    mLogType = LOG_TYPE_APP,
                    mLogRequestSource = LOG_REQUEST_SOURCE_ADMIN,
                ),
                uploadCallback = object : UploadCallback {
                    override fun onSuccess(successDetails: SuccessDetails) {
                    }

                    override fun onFailure(failureDetails: FailureDetails) {
                    }
                },
                isZeroEnrollFile = true,
                isPfdFile = true
            )
        } else {
            Logger.d(LOG_TAG, "PFD Compression failed.")
        }
    }

    /**
     * Fills buffer from startPosition with up to bytesToRead bytes. It returns false for a
     * negative offset, a non-positive length, read errors, or end of file. Any count that is not
     * -1 counts as success, even one shorter than bytesToRead.
     */
    fun readChunk(
        file: RandomAccessFile,
        buffer: ByteArray,
        startPosition: Int,
        bytesToRead: Int,
    ): Boolean {
        // Checking parameters
        if (startPosition < 0) {
            Logger.e(LOG_TAG, "Log chunk offset $startPosition is wrong!")
            return false
        }
        if (bytesToRead <= 0) {
            Logger.e(LOG_TAG, "Log bytes to read $bytesToRead is wrong!")
            return false
        }
        try {
            // A failed seek is only logged, and the read that follows starts from the current file
            // position.
            file.seek(startPosition.toLong())
        } catch (e: IOException) {
            Logger.e(LOG_TAG, "Error during log file seek operation! ${e.message}")
        }
        val readCount: Int
        try {
            readCount = file.read(buffer, 0, bytesToRead)
        } catch (e: IOException) {
            Logger.e(LOG_TAG, "Log chunk read IO Error! ${e.message}")
            return false
        } catch (e: IndexOutOfBoundsException) {
            Logger.e(LOG_TAG, "Log chunk read IndexOutOfBounds Error! ${e.message}")
            return false
        }
        return readCount != -1
    }

    /**
     * Sets the in-progress flag directly. True makes new uploads fail with
     * ERROR_UPLOAD_IN_PROGRESS until it is set back to false.
     */
    @VisibleForTesting
    fun onUploadDisabled(disabled: Boolean) {
        uploadInProgress.set(disabled)
    }

    /**
     * Sets the signing mode directly, bypassing the reset at the start of uploadLogFiles.
     */
    @VisibleForTesting
    fun setUseLut(useLut: Boolean) {
        this.useLut = useLut
    }

    private fun cancelPreviousJob() {
        // The isInitialized check avoids UninitializedPropertyAccessException on the first upload,
        // when no job has been launched yet.
        if (::logUploadJob.isInitialized && logUploadJob.isActive) {
            Logger.d(LOG_TAG, "Log upload job is active, cancelling previous job!")
            logUploadJob.cancel()
        }
    }

    /**
     * Holds the backend error code that handleResponse reads through lastErrorDetails and matches
     * against the backend code constants.
     */
    data class LogRequestErrorDetails(val errorCode: Int, val message: String)

    /**
     * successStatusCode is SUCCESS or SUCCESS_LUT from the merge step, and uploadedSize is in KB.
     */
    data class SuccessDetails(val successStatusCode: Int, val uploadedSize: Long)

    /**
     * mFailureStatusCode is one of the negative codes, a raw HTTP status, or 422. mRetryAfter is
     * in seconds and 0 when not known.
     */
    data class FailureDetails(val mFailureStatusCode: Int, val mRetryAfter: Long = 0)

    /**
     * mRequestTimeoutMs is passed to every transaction, chunk and merge request. When not given,
     * it defaults to MAX_CHUNK_BYTES, which is 100000.
     */
    data class LogDetails(
        val mLogLevel: String,
        val mLogType: String,
        val mLogRequestSource: String,
        val mRequestTimeoutMs: Int = MAX_CHUNK_BYTES
    )

    companion object {

        /**
         * onSuccess is called at most once per upload, and onFailure is called for every failure.
         * Both can run on the caller's thread or on the IO dispatcher.
         */
        interface UploadCallback {
            fun onSuccess(successDetails: SuccessDetails)
            fun onFailure(failureDetails: FailureDetails)
        }

        /**
         * With SOURCE retention these annotations exist only in source and are not kept in
         * compiled classes.
         */
        @Retention(AnnotationRetention.SOURCE)
        @Target(
            AnnotationTarget.CONSTRUCTOR,
            AnnotationTarget.TYPE,
            AnnotationTarget.VALUE_PARAMETER,
            AnnotationTarget.PROPERTY
        )
        annotation class LogRequestSource

        @Retention(AnnotationRetention.SOURCE)
        @Target(
            AnnotationTarget.CONSTRUCTOR,
            AnnotationTarget.TYPE,
            AnnotationTarget.VALUE_PARAMETER,
            AnnotationTarget.PROPERTY
        )
        annotation class LogType

        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
        annotation class ResultCode

        private const val BYTES_PER_KB = 1024

        @JvmStatic
        val ACTIVE_LOG_SUFFIX = "_active.txt"

        @JvmStatic
        val CURRENT_LOG_SUFFIX = "_current.txt"

        /**
         * Used by isConsoleVersionSupported through ComplianceVersion.isSupported.
         */
        private val SUPPORTED_CONSOLE_VERSIONS = arrayOf(
            ComplianceVersion(""), ComplianceVersion(""), ComplianceVersion(""), ComplianceVersion("24.08")
        )
        const val LOG_REQUEST_SOURCE_AUTOMATIC = "AUTOMATIC"
        const val LOG_REQUEST_SOURCE_UNKNOWN = "UNKNOWN"
        const val LOG_REQUEST_SOURCE_ADMIN = "ADMIN"
        const val LOG_REQUEST_SOURCE_USER = "USER"
        const val LOG_TYPE_APP = "APP_LOG"
        const val LOG_TYPE_DEVICE = "DEVICE_LOG"
        const val LOG_TYPE_CRASH = "CRASH_LOG"
        const val LOG_TYPE_DEVICE_SECURITY = "DEVICE_SECURITY_LOG"
        const val LOG_TYPE_DEVICE_NETWORK = "DEVICE_NETWORK_LOG"
        const val LOG_LEVEL_DEVICE = "DEVICE"

        /**
         * Must match the whole path and is case-sensitive. It decides the direct-zip path in
         * compressLogFiles.
         */
        private val ZIP_FILE_PATTERN = Regex(".*\\.zip\$")

        private const val LOG_TAG = "MultipartLog"
        private const val DEVICE_UDID_QUALIFIER = "udid"

        /**
         * Looked up as a custom setting and as a key in the App SDK custom settings JSON. If
         * either source is true, the feature is disabled.
         */
        @JvmStatic
        val DISABLE_UPLOAD_KEY = "disableMultipartLogUpload"
        private const val LOG_UPLOAD_REQUEST_ID_PREFIX = "log_upload_request_"

        //region Error codes
        const val SUCCESS = 0
        /**
         * Success is 0 or 1, and every local error is negative. They cannot be confused with the
         * positive HTTP codes that handleResponse passes through unchanged.
         */
        const val SUCCESS_LUT = 1
        const val ERROR_NETWORK_UNAVAILABLE = -2
        const val ERROR_TRANSACTION_REJECTED = -3
        const val ERROR_INVALID_STATE = -5
        const val ERROR_STORAGE_EXHAUSTED = -4
        const val RESULT_HMAC_FAILURE = -1
        const val RESULT_AUTH_RETRY = -9
        const val ERROR_EMPTY_FILE_LIST = -6
        const val ERROR_FILE_IO = -8
        const val ERROR_SECURITY_EXCEPTION = -7
        const val ERROR_NOT_ENABLED: Int = -10
        const val ERROR_UNSUPPORTED_BY_UEM: Int = -11
        const val ERROR_UNDEFINED_TRANSACTION: Int = -12
        const val ERROR_TRANSACTION_CONFLICT = -13
        const val ERROR_DUPLICATE_TRANSACTION = -14
        const val ERROR_UPLOAD_REJECTED = -15
        const val ERROR_CHUNK_UPLOAD_FAILED = -18
        const val ERROR_REQUEST_SIGNING_FAILED = -17
        const val ERROR_UPLOAD_IN_PROGRESS = -16
        //endregion

        //region Backend error messages
        private const val ALREADY_UPLOADING = 8023
        /**
         * Backend error codes read from lastErrorDetails. 8023 applies only to auth-failure
         * transaction responses, and 8021 and 8026 apply to 422 responses.
         */
        private const val SIGNATURE_NOT_ALLOWED = 8021
        private const val UPLOAD_FAILED = 8026
        //endregion

        private const val ERROR_MSG_SIGN_UNKNOWN = 1004
        /**
         * The four signing error codes that isHmacRetryable accepts for a LUT resend.
         */
        private const val ERROR_MSG_SIGN_INVALID_REQUEST = 1039
        private const val ERROR_MSG_SIGN_INVALID_VERSION = 1041
        private const val ERROR_MSG_SIGN_EXPIRED = 1057

        @JvmStatic
        val MAX_CHUNK_BYTES = 100000

        /**
         * Used to decide before starting whether an upload could go ahead. It combines the same
         * version and feature checks as validateUploadPreconditions, without the in-progress and
         * file-list checks.
         */
        @JvmStatic
        @get:JvmName("canUploadLogs")
        val canUploadLogs: Boolean
            get() = isConsoleVersionSupported() && isFeatureEnabled

        /**
         * True only when all four conditions hold: the app flag MultipartLogUpload is on, the
         * custom setting is not disabled, the App SDK settings do not disable it, and no disabled
         * flag is cached. A missing value counts as not enabled for the app flag and as not
         * disabled for the others.
         */
        @JvmStatic
        @get:JvmName("isFeatureEnabled")
        val isFeatureEnabled: Boolean
            get() {
                val context = ServiceLocator.get(SDKContext::class.java).context
                // The application context must implement FlagsProvider, or this cast throws
                // ClassCastException. If it has no flags, the result is false.
                val enabledInAppSettings =
                    (context.applicationContext as FlagsProvider).flags?.getBoolean("MultipartLogUpload", false) ?: false
                Logger.d(LOG_TAG, "Multipart log enabled via app settings=$enabledInAppSettings")
                val disabledInCustomSettings = ServiceLocator.get(SDKContext::class.java).configStore
                    ?.getCustomSetting(DISABLE_UPLOAD_KEY, false) ?: false
                Logger.d(LOG_TAG, "Multipart log disabled via custom settings=$disabledInCustomSettings")
                return enabledInAppSettings && !disabledInCustomSettings && !isDisabledByAppSdkSettings() &&
                    !isDisabledFlagCached()
            }

        /**
         * Reads the CustomSettings JSON from the CustomSettingsV2 bundle of the SDK profile. A
         * missing key gives "{}", so optBoolean returns false. Without a profile or bundle, or
         * when parsing fails, the result is also false.
         */
        private fun isDisabledByAppSdkSettings(): Boolean {
            if (SdkProfileHolder.hasProfile()) {
                try {
                    val bundle = SdkProfileHolder.sdkProfileProvider.getBundle("CustomSettingsV2")
                    if (bundle != null) {
                        val disabled = JSONObject(bundle.getString("CustomSettings", "{}"))
                            .optBoolean(DISABLE_UPLOAD_KEY)
                        Logger.d(LOG_TAG, "Multipart log disabled via App SDK Settings=$disabled")
                        return disabled
                    }
                } catch (e: JSONException) {
                    Logger.error(LOG_TAG, "Error parsing custom profile pull", e)
                }
            }
            return false
        }

        /**
         * A stored preference that turns the feature off when set to true. The default is false.
         */
        private fun isDisabledFlagCached(): Boolean {
            val cached = ServiceLocator.get(SDKContext::class.java).preferences
                .getBoolean("multi_part_custom_settings_disabled", false)
            Logger.d(LOG_TAG, "Feature flag is cached $cached")
            return cached
        }

        /**
         * The stored console version string, with an empty default when missing, is wrapped in
         * ComplianceVersion and checked against the supported list.
         */
        @JvmStatic
        fun isConsoleVersionSupported(): Boolean {
            val preferences: SharedPreferences = ServiceLocator.get(SDKContext::class.java).preferences
            val consoleVersion = preferences.getString("console_version", "") ?: ""
            Logger.d(LOG_TAG, "Console version=$consoleVersion")
            return ComplianceVersion(consoleVersion).isSupported(SUPPORTED_CONSOLE_VERSIONS)
        }
    }
}
