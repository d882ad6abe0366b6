/*
 * Handles log requests by uploading log files or handing their paths back to a suspended caller
 * through a continuation. Console-bound requests upload single files through transmitLogFile or
 * whole lists through MultipartLogHandler. When a multipart upload fails with selected status
 * codes, each file is instead streamed in batches through LogPostMessage and deleted afterwards.
 * Other requests only collect paths in pendingFiles. complete and onError both resume the
 * continuation once with pendingFiles and then clear it, so any later call does nothing.
 */
package app.logging6

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.logcallback.LogCallback
import app.util2.CursorUtil
import app.util2.Logger2 as Logger
import app.util2.NetworkUtils
import com.lanrilor.log.LogPostMessage
import com.lanrilor.log.multipart.MultipartLogHandler
import com.lanrilor.sdk.context.SDKContext
import app.loader.CY
import app.loader.EY
import app.loader.Qe
import app.loader.Rz
import app.loader.XE
import app.loader.XG
import app.loader.YG
import app.loader.hG
import app.loader.iG
import app.loader.jG
import app.loader.mz_2
import app.loader.sj
import app.loader.uE
import app.loader.wj_2
import app.loader.xG
import app.loader.yz
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Implementation of LogCallback listener for log requests.
 */
open class LogRequestListener internal constructor(private val context: Context, private var continuation: Continuation<List<String>>?) : LogCallback,
    KoinComponent {
  /**
   * Paths queued instead of uploaded; this list is the value passed to the continuation, so it
   * must be filled before complete or onError runs.
   */
  val pendingFiles = ArrayList<String>()
  /**
   * Carries the forceLut flag of each LogPostMessage into the next one, linking consecutive chunk
   * sends.
   */
  private var uploadInProgress = false

  /**
   * Callbacks are enabled only while the multipart handler's canUploadLogs flag is set.
   */
  override fun isEnabled(): Boolean {
    return MultipartLogHandler.canUploadLogs
  }

  /**
   * Console requests upload the file at once with message type 1 and return that outcome; all
   * other requests queue the path and return false.
   */
  override fun processFile(filePath: String, request: BaseLogRequest): Boolean {
    if (request is LogRequest && request.uploadToConsole) {
      return transmitLogFile(1, File(filePath), request.flushInterval)
    } else {
      pendingFiles.add(filePath)
    }

    return false
  }

  /**
   * For console requests the upload URL is read reflectively from context and every path goes to
   * one multipart upload whose callback resumes the continuation; otherwise the paths are queued
   * and the continuation resumes immediately.
   */
  override fun transmit(filePaths: List<String>, request: BaseLogRequest) {
    val tag = Rz.Vh("", (EY.Vh() xor 0xffffda8c.toInt()).toShort())
    if (request is LogRequest && request.uploadToConsole) {
      val successCallback: MultipartLogHandler.Companion.UploadCallback = object : MultipartLogHandler.Companion.UploadCallback {
        override fun onSuccess(details: MultipartLogHandler.SuccessDetails) {
          Logger.debug(TAG, "Multipart log is uploaded successfully! status=" + details.successStatusCode + " size=" + details.uploadedSize)
          complete()
        }

        override fun onFailure(failureDetails: MultipartLogHandler.FailureDetails) {
          Logger.error(TAG, "Multipart log upload is failed! status=" + failureDetails)
          // The continuation is resumed on either branch, through complete or onError, and both
          // deliver pendingFiles.
          if (uploadWithLegacyEndpoints(filePaths, failureDetails)) {
            Logger.debug(TAG, "Log files uploaded with legacy end point successfully!")
            complete()
          } else {
            onError(Throwable(failureDetails.toString()))
          }
        }
      }

      val classKey = (mz_2.Vh() xor 0x29dd).toShort()
      val classStep = (mz_2.Vh() xor 0x55a8).toShort()
      // The class name is built one code point at a time: each point from the cursor is lowered by
      // its index times classStep xored with classKey, with room for at most 23 points.
      val classCodes = IntArray(23)
      val classCursor = uE("")
      var classLength = 0
      while (classCursor.uE()) {
        val code = classCursor.QE()
        val codec = sj.ih(code)
        classCodes[classLength] = codec.ZE(codec.XE(code) - ((classLength * classStep) xor classKey.toInt()))
        classLength++
      }
      val urlMethod = Class.forName(String(classCodes, 0, classLength))
          .getMethod(hG.Gh("", (yz.Vh() xor 0xffffea90.toInt()).toShort(), (yz.Vh() xor 0xffff8c52.toInt()).toShort()))
      val urlResult = try {
        urlMethod.isAccessible = true
        urlMethod.invoke(context)
      } catch (e: InvocationTargetException) {
        // Rethrows the exception raised by the invoked method itself, so callers see the original
        // failure rather than the reflection wrapper.
        throw e.cause!!
      }
      val uploadUrl = urlResult as String

      val handler = MultipartLogHandler(uploadUrl, iG.Yh("", (mz_2.Vh() xor 0x1778).toShort()))
      val messageKey = (wj_2.Vh() xor 0x7a89).toShort()
      val messageShift = (wj_2.Vh() xor 0x7944).toShort()
      // The debug message is assembled the same way, up to 38 points, each offset by messageKey
      // plus its index and then raised by messageShift.
      val messageCodes = IntArray(38)
      val messageCursor = uE("")
      var messageLength = 0
      while (messageCursor.uE()) {
        val code = messageCursor.QE()
        val codec = sj.ih(code)
        messageCodes[messageLength] = codec.ZE(codec.XE(code) - (messageKey + messageLength) + messageShift)
        messageLength++
      }
      Logger.debug(tag, String(messageCodes, 0, messageLength))

      val chunkBytes = MultipartLogHandler.MAX_CHUNK_BYTES
      val firstDetail = XG.yh("", (Qe.Vh() xor 0xfffffb6a.toInt()).toShort())
      val secondDetail = xG.jh("", (Qe.Vh() xor 0xffffa64d.toInt()).toShort())
      val detailKey = (yz.Vh() xor 0xffff80a5.toInt()).toShort()
      val detailShift = (yz.Vh() xor 0xffff9109.toInt()).toShort()
      // The third detail holds up to 5 points, each raised by detailKey plus its index and lowered
      // by detailShift.
      val detailCodes = IntArray(5)
      val detailCursor = uE("")
      var detailLength = 0
      while (detailCursor.uE()) {
        val code = detailCursor.QE()
        val codec = sj.ih(code)
        detailCodes[detailLength] = codec.ZE(detailKey + detailLength + codec.XE(code) - detailShift)
        detailLength++
      }
      val thirdDetail = String(detailCodes, 0, detailLength)

      // The result arrives only through successCallback, which is the only path that resumes the
      // continuation for console requests.
      handler.uploadLogFiles(filePaths,
          MultipartLogHandler.LogDetails(firstDetail, secondDetail, thirdDetail, chunkBytes),
          successCallback)
    } else {
      // The logged count covers earlier queued paths too: two queued by processFile plus three
      // here logs 5.
      pendingFiles.addAll(filePaths)
      val count = pendingFiles.size
      Logger.debug(tag, YG.Jh("", (CY.Vh() xor 0xffffc758.toInt()).toShort()) + count)
      complete()
    }
  }

  @Suppress("BooleanMethodIsAlwaysInverted")
  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  fun uploadWithLegacyEndpoints(fileList: List<String>, failureDetails: MultipartLogHandler.FailureDetails): Boolean {
    var uploaded = false
    if (fileList.isEmpty()) {
      Logger.debug(TAG, EMPTY_FILE_LIST)
    } else if ((failureDetails.mFailureStatusCode == -3) || (failureDetails.mFailureStatusCode == -15)
    ) {
      Logger.debug(TAG, UPLOAD_LEGACY_ENPT_TXT)
      for (filePath in fileList) {
        val file = File(filePath)
        if (filePath.endsWith(zip)) {
          Logger.warn(TAG, SKIPPING_ARCHIVE_FILE + file.name)
        } else {
          val success = uploadAndDelete(file)
          // Once any file succeeds the result stays true; later failures do not reset it, and
          // every remaining file is still tried.
          uploaded = uploaded || success
        }
      }
    } else {
      Logger.debug(TAG, NOT_ATTEMPTING_LEGACY + failureDetails.mFailureStatusCode)
    }

    return uploaded
  }

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  fun transmitLogFile(messageType: Byte, file: File, flushInterval: Int): Boolean {
    var result = false

    Logger.info(TAG, "transmitLogFile file is $file")
    val networkAvailable = NetworkUtils.isNetworkConnected(context)
    val reason: String
    if (!networkAvailable) {
      reason = NETWORK_UNAVAILABLE_MESSAGE
    } else if (file.exists() && file.length() != 0L) {
      var reader: FileReader? = null
      try {
        reader = FileReader(file)
        val buffer = CharArray(BUFFER_CHARS)
        var content = StringBuilder()
        var bytesProcessed = 0
        var success = true
        do {
          val read = reader.read(buffer)
          if (read >= 0) {
            content.append(buffer, 0, read)
          }

          // With 204800-character reads and a 1048576 threshold, five full reads total 1024000 and
          // stay below it, so a batch goes out after the sixth read at 1228800.
          bytesProcessed += read
          if (bytesProcessed >= MAX_BATCH_SIZE) {
            success = sendLogChunk(messageType, content.toString(), flushInterval) && success
            if (success) {
              content = StringBuilder()
              bytesProcessed = 0
            } else {
              // A failed batch stops the whole file; batches already sent are not resent.
              return false
            }
          }
        } while (read > 0)

        // Whatever remains below the threshold at end of file is sent as a final batch.
        if (content.length > 0) {
          success = sendLogChunk(messageType, content.toString(), flushInterval) && success
        }

        result = success
      } catch (e: Exception) {
        Logger.error(TAG, "Error processing log file", e)
      } finally {
        // The reader is closed on every path, including the early return after a failed batch.
        CursorUtil.close(reader)
      }
      return result
    } else {
      reason = "Log file is empty"
    }
    Logger.warn(TAG, reason)
    return false
  }

  /**
   * Checks the network through the Koin-provided SDKContext, reads the active log URL reflectively
   * from the Koin Context, and posts the payload as one LogPostMessage. Any status below 300
   * counts as success, so 204 returns true and 404 returns false.
   */
  fun sendLogChunk(messageType: Byte, payload: String, flushInterval: Int): Boolean {
    val networkAvailable = NetworkUtils.isNetworkConnected(get<SDKContext>().context)
    val tag = Rz.zh("", (XE.Vh() xor 0xffffec7c.toInt()).toShort())
    val statusCode: Int

    if (!networkAvailable) {
      Logger.warn(tag, xG.Wh("", (CY.Vh() xor 0xffff8764.toInt()).toShort(), (CY.Vh() xor 0xffff9d2f.toInt()).toShort()))
      return false
    } else {
      val sdkContext = get<Context>()
      val classKey = (EY.Vh() xor 0xffff8e58.toInt()).toShort()
      val classShift = (EY.Vh() xor 0xffff964f.toInt()).toShort()
      val classCodes = IntArray(23)
      val classCursor = uE("")
      var classLength = 0
      while (classCursor.uE()) {
        val code = classCursor.QE()
        val codec = sj.ih(code)
        // The class name points are raised by classKey, their index and classShift; method name
        // points are raised by methodKey xored with their index.
        classCodes[classLength] = codec.ZE(classKey + classLength + codec.XE(code) + classShift)
        classLength++
      }
      val contextClass = Class.forName(String(classCodes, 0, classLength))
      val methodKey = (mz_2.Vh() xor 0x263).toShort()
      val methodCodes = IntArray(14)
      val methodCursor = uE("")
      var methodLength = 0
      while (methodCursor.uE()) {
        val code = methodCursor.QE()
        val codec = sj.ih(code)
        methodCodes[methodLength] = codec.ZE((methodKey.toInt() xor methodLength) + codec.XE(code))
        methodLength++
      }
      val urlMethod = contextClass.getMethod(String(methodCodes, 0, methodLength))
      val urlResult = try {
        urlMethod.isAccessible = true
        urlMethod.invoke(sdkContext)
      } catch (e: InvocationTargetException) {
        throw e.cause!!
      }
      val activeLogUrl = urlResult as String?

      val logPostMessage = LogPostMessage(sdkContext, null, activeLogUrl, messageType, 1, payload, flushInterval, uploadInProgress)
      Logger.debug(tag, jG.qh("", (CY.Vh() xor 0xffff9658.toInt()).toShort()))

      logPostMessage.send()
      // Saved so the next chunk's LogPostMessage receives this send's forceLut value.
      uploadInProgress = logPostMessage.forceLut
      statusCode = logPostMessage.responseStatusCode

      Logger.debug(tag, iG.fh("", (CY.Vh() xor 0xffff8bd7.toInt()).toShort(), (CY.Vh() xor 0xfffff3b0.toInt()).toShort()) + statusCode)
    }

    return statusCode < 300
  }

  /**
   * Clearing the reference ensures the continuation is resumed at most once, since resuming one
   * twice is not allowed.
   */
  override fun complete() {
    continuation?.resume(pendingFiles)
    continuation = null
  }

  /**
   * Errors also resume normally with pendingFiles rather than with an exception, so the caller
   * receives the queued paths either way.
   */
  override fun onError(throwable: Throwable) {
    Logger.debug(TAG, "onError " + throwable.message)
    continuation?.resume(pendingFiles)
    continuation = null
  }

  /**
   * Uploads with message type 1, using MAX_CHUNK_BYTES as the flush interval. On success, files
   * without the active or current log suffix are deleted; a failed or refused delete is only
   * logged and the result stays true.
   */
  fun uploadAndDelete(file: File): Boolean {
    if (transmitLogFile(messageType = 1, file, MultipartLogHandler.MAX_CHUNK_BYTES)) {
      Logger.debug(TAG, SUCCESS_TXT + file.name + " successfully!")
      if (!file.name.endsWith(MultipartLogHandler.ACTIVE_LOG_SUFFIX) && !file.name.endsWith(MultipartLogHandler.CURRENT_LOG_SUFFIX)) {
        try {
          if (file.delete().not()) {
            Logger.warn(TAG, FAILED_DELETE_TXT + file.name)
          } else {
            Logger.info(TAG, "Deleted the log file " + file.name + " successfully!")
          }
        } catch (e: SecurityException) {
          Logger.warn(TAG, "Security exception while deleting log file " + e.message)
        } catch (e: IOException) {
          Logger.warn(TAG, "IO exception while deleting log file " + e.message)
        }
        return true
      }
    } else {
      Logger.warn(TAG, "Failed to upload log file " + file.name)
      return false
    }

    return true
  }

  companion object {
    private const val TAG = "Log_RequestListener"
    private const val BUFFER_CHARS = 200 * 1024
    private const val NETWORK_UNAVAILABLE_MESSAGE = "Network is not available. Transmission skipped."
    /**
     * Batch threshold of 1048576, compared against the character count returned by read.
     */
    private const val MAX_BATCH_SIZE = 1024 * 1024

    private const val UPLOAD_LEGACY_ENPT_TXT = "Attempting log upload via legacy log upload end points!"
    private const val EMPTY_FILE_LIST = "Empty file list, not attempting file upload!"
    private const val NOT_ATTEMPTING_LEGACY = "Not attempting legacy log file upload! failures status="
    private const val SUCCESS_TXT = "Uploaded log file "
    private const val FAILED_DELETE_TXT = "Failed to delete log file "
    private const val SKIPPING_ARCHIVE_FILE = "Skipping unsupported file "
    private const val zip = "zip"
  }
}
