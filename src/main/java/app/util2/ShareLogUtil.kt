/*
 * Collects log files into a zip archive in a private directory, signs the archive together with an
 * email body, and hands the result to a share chooser. shareLogs drives the whole flow: it
 * resolves and empties the directory, optionally waits for the SDK's log paths, zips them, gathers
 * request parameters and optional collection settings, picks a formatter, computes a signature,
 * and then builds and optionally launches the share intent. Each failure it checks returns
 * StatusDetails with a negative status code and no intent. The object holds one mutable flag plus
 * the salts and random source the signature uses, and shareLogsAsync runs the same flow on the IO
 * dispatcher.
 */
package app.util2

import app.util2.Logger2 as Logger
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import codec.CharCodec
import codec.CipherKey
import codec.CodePointReader
import codec.DualKeyCipher
import codec.KeyTable
import codec.MaskKey
import codec.MixKey
import codec.OffsetKey
import codec.PadKey
import codec.RuntimeGuard
import codec.ShiftKey
import codec.StepKey
import codec.StringCipher
import codec.TextInverter
import codec.TextMasker
import codec.TextRotator
import codec.TextScrambler
import codec.TextShuffler
import codec.TextSwapper
import codec.XorKey
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.storage.PreferenceErrorListener
import com.lanrilor.storage.entity.LogCollectionSettings
import com.lanrilor.util.FileUtils
import app.SdkModule as Injector
import app.emailshare.DefaultEmailShareFormatter
import app.emailshare.EmailBodyTemplateV2
import app.emailshare.EmailShareFormatter
import keys.SaltStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.future
import app.logging6.LogInfoProvider
import app.logging6.LogRequest
import app.logging6.SdkLogManager
import com.jalvidor.email.R
import app.preferences.secure.SDKContextHolder
import sec.ServiceLocator
import java.io.EOFException
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.InvocationTargetException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.suspendCoroutine

/**
 * Holds no per-call state: each shareLogs call rebuilds its directory, archive and parameters, and
 * the only mutable field is logSharingEnabled.
 */
object ShareLogUtil {
    const val LOG_DIRECTORY_NAME = "share_logs"
    const val ZIP_SUFFIX = "-Logs.zip"
    /**
     * Status codes carried in StatusDetails.mStatusCode; zero means the share went through, and
     * each negative value names the step that stopped the flow.
     */
    const val STATUS_NO_DIRECTORY = -1
    const val STATUS_CLEAN_FAILED = -2
    const val STATUS_COMPRESS_FAILED = -3
    const val STATUS_AUTHORISATION_FAILURE = -4
    const val STATUS_SETTINGS_INVALID = -5
    const val STATUS_UPLOAD_FAILED = -6
    const val STATUS_LAUNCH_FAILED = -7
    const val STATUS_OK = 0
    /**
     * Plain tag for the methods that log readable text; the other methods build their own tag at
     * runtime.
     */
    const val LOG_TAG = "ShareLog"
    /**
     * Stands in for null parameter values once buildRequestParams' results are flattened in
     * shareLogs, so formatters receive only non-null strings.
     */
    const val EMPTY = ""
    /**
     * Caps how many leading archive bytes computeFileSignature hashes: a 5000-byte archive
     * contributes 1024 bytes, and a 300-byte archive contributes all 300.
     */
    const val BUFFER_SIZE = 1024L
    /**
     * Only getLogSharingEnabled and setLogSharingEnabled read or write this flag; nothing else in
     * the object checks it.
     */
    private var logSharingEnabled: Boolean = false

    /**
     * Both salts are fetched once, when the object initialises; computeFileSignature picks one at
     * random on each call, so the index is 0 or 1.
     */
    @JvmField
    val hashSalts: Array<ByteArray> = arrayOf(
        ServiceLocator.get<SaltStore>(SaltStore::class.java).primarySalt(),
        ServiceLocator.get<SaltStore>(SaltStore::class.java).secondarySalt()
    )

    // The random source is created reflectively from an encoded class name
    @JvmField
    val secureRandom: SecureRandom = run {
        // getConstructor finds only a public no-argument constructor, and the instance must be a
        // SecureRandom, or the cast below throws during object initialisation and ShareLogUtil
        // fails to load.
        val constructor = Class.forName(StringCipher.decode("", (PadKey.value() xor 0x5a5a).toShort())).getConstructor()
        val instance: Any? = try {
            constructor.isAccessible = true
            constructor.newInstance()
        } catch (exception: InvocationTargetException) {
            // Unwrapping rethrows the constructor's own exception instead of the reflective
            // wrapper, so callers see the real cause.
            throw exception.cause!!
        }
        instance as SecureRandom
    }

    fun getLogSharingEnabled(): Boolean {
        return logSharingEnabled
    }
    fun setLogSharingEnabled(enabled: Boolean) {
        logSharingEnabled = enabled
    }

    /**
     * Inputs for one share: mLogFiles are extra paths zipped after the SDK logs and may be null,
     * mIncludeSdkLogs decides whether SDK logs are fetched, mLaunchIntent decides whether the
     * chooser is started or the intent is only returned, and mGroupId is the fallback for the og
     * parameter.
     */
    data class ShareLogInfo(
        val mContext: Context,
        val mAppName: String,
        val mAppVersion: String,
        val mLogFiles: List<String>?,
        val mIncludeSdkLogs: Boolean = true,
        val mLaunchIntent: Boolean = true,
        val mGroupId: String? = null
    )

    /**
     * The early failures in shareLogs and launchShareIntent all carry a null intent; a successful
     * launch carries the original share intent, not the chooser wrapping it.
     */
    data class StatusDetails(val mShareIntent: Intent?, val mStatusCode: Int)

    /**
     * SOURCE retention drops this annotation at compilation, so reflection can never find it at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    annotation class SourceOnlyMarker

    /**
     * Suspends while the SDK log listener completes, and does directory work, zipping and hashing
     * in between, so it belongs off the main thread; shareLogsAsync gives Java callers a future
     * over it.
     */
    suspend fun shareLogs(shareLogInfo: ShareLogInfo): StatusDetails {
        // Builds the log tag one code point at a time: each decoded value is offset by a KeyTable
        // shift XORed with a key that grows with the position, then re-encoded; tagChars holds at
        // most 8 code points.
        val tagKey = (MaskKey.value() xor 0xffffb352.toInt()).toShort()
        val tagChars = IntArray(8)
        val tagReader = CodePointReader("")
        var tagLength = 0
        while (tagReader.hasNext()) {
            val codePoint = tagReader.next()
            val codec = CharCodec.forCodePoint(codePoint)
            val decoded = codec.decode(codePoint)
            val shifts = KeyTable.shifts
            tagChars[tagLength] = codec.encode((shifts[tagLength % shifts.size].toInt() xor (tagKey + tagKey + tagLength)) + decoded)
            tagLength++
        }
        val logTag = String(tagChars, 0, tagLength)
        val context: Context = shareLogInfo.mContext
        // A null directory means a SecurityException occurred while checking or creating it, and
        // the flow stops with STATUS_NO_DIRECTORY.
        val logDir: File? = getShareLogDirectory(context)
        if (logDir == null) {
            Logger.error(logTag, TextMasker.unmask("", (PadKey.value() xor 0x7e07).toShort(), (PadKey.value() xor 0x289).toShort()))
            return StatusDetails(null, STATUS_NO_DIRECTORY)
        }
        // Emptying the directory first keeps archives from earlier runs out of this share;
        // clearShareLogDirectory returns false only on a SecurityException or IOException.
        if (!clearShareLogDirectory(logDir)) {
            val cleanKey = (MaskKey.value() xor 0xffffb5ac.toInt()).toShort()
            val cleanOffset = (MaskKey.value() xor 0xffffb744.toInt()).toShort()
            val cleanChars = IntArray(49)
            val cleanReader = CodePointReader("")
            var cleanLength = 0
            while (cleanReader.hasNext()) {
                val codePoint = cleanReader.next()
                val codec = CharCodec.forCodePoint(codePoint)
                cleanChars[cleanLength] = codec.encode(cleanKey + cleanLength + codec.decode(codePoint) + cleanOffset)
                cleanLength++
            }
            Logger.error(logTag, String(cleanChars, 0, cleanLength))
            return StatusDetails(null, STATUS_CLEAN_FAILED)
        }
        // Stays null when SDK logs are not requested; compressLogFiles accepts a null list and
        // then zips only mLogFiles.
        var sdkLogs: List<String>? = null
        if (shareLogInfo.mIncludeSdkLogs) {
            val logRequest: LogRequest = LogRequest(shareLogInfo.mContext)
            // Level 1 with the upload flag off asks only for local log paths, unlike
            // showShareLogDialog, which sets the upload flag on.
            logRequest.level = 1
            logRequest.uploadToConsole = false
            Logger.debug(logTag, TextShuffler.unshuffle("", (PadKey.value() xor 0x4e50).toShort()))
            // The SDK's log files that the request selects, handed back by the listener when it completes
            sdkLogs = suspendCoroutine<List<String>> { continuation ->
                SdkLogManager.sendLog(shareLogInfo.mContext, logRequest, LogInfoProvider.createLogRequestListener(shareLogInfo.mContext, continuation))
            }
            // The coroutine above resumes only when the listener completes the continuation; if it
            // never does, shareLogs stays suspended. The message below subtracts a position-XORed
            // key from each code point, and the list size is appended to it.
            val fetchedKey = (OffsetKey.value() xor 0xffffc27b.toInt()).toShort()
            val fetchedChars = IntArray(36)
            val fetchedReader = CodePointReader("")
            var fetchedLength = 0
            while (fetchedReader.hasNext()) {
                val codePoint = fetchedReader.next()
                val codec = CharCodec.forCodePoint(codePoint)
                fetchedChars[fetchedLength] = codec.encode(codec.decode(codePoint) - (fetchedKey.toInt() xor fetchedLength))
                fetchedLength++
            }
            Logger.debug(logTag, String(fetchedChars, 0, fetchedLength) + sdkLogs?.size)
        }
        // The archive name is built from a reflectively read value of the context
        val nameClass = Class.forName(TextRotator.unrotate("", (PadKey.value() xor 0x791b).toShort(), (PadKey.value() xor 0x1ada).toShort()))
        // Builds the name of a public no-argument method looked up on the class above; the value
        // it returns for this context becomes the archive's base name.
        val nameKey = (StepKey.value() xor 0xffffdada.toInt()).toShort()
        val nameChars = IntArray(14)
        val nameReader = CodePointReader("")
        var nameLength = 0
        while (nameReader.hasNext()) {
            val codePoint = nameReader.next()
            val codec = CharCodec.forCodePoint(codePoint)
            nameChars[nameLength] = codec.encode(codec.decode(codePoint) - (nameKey + nameLength))
            nameLength++
        }
        val nameMethod = nameClass.getMethod(String(nameChars, 0, nameLength))
        val archiveBaseName: Any? = try {
            nameMethod.isAccessible = true
            nameMethod.invoke(context)
        } catch (exception: InvocationTargetException) {
            // Unwrapping lets the invoked method's own exception propagate out of shareLogs
            // unchanged.
            throw exception.cause!!
        }
        // If the reflective call returns null, Kotlin's nullable string concatenation starts the
        // file name with the text null followed by the suffix.
        val attachmentPath: File = File(
            logDir,
            (archiveBaseName as String?) + TextInverter.invert(
                "",
                (StepKey.value() xor 0xffffda9d.toInt()).toShort(),
                (StepKey.value() xor 0xffffaa49.toInt()).toShort()
            )
        )
        // Both checks are needed: zipFiles can report success yet leave no file, and either case
        // ends with STATUS_COMPRESS_FAILED.
        val compressed: Boolean = compressLogFiles(sdkLogs, shareLogInfo.mLogFiles, attachmentPath)
        if (!compressed || !attachmentPath.exists()) {
            val failedKey = (XorKey.value() xor 0x53af).toShort()
            val failedOffset = (XorKey.value() xor 0x1f82).toShort()
            val failedChars = IntArray(33)
            val failedReader = CodePointReader("")
            var failedLength = 0
            while (failedReader.hasNext()) {
                val codePoint = failedReader.next()
                val codec = CharCodec.forCodePoint(codePoint)
                failedChars[failedLength] = codec.encode(failedKey + failedLength + codec.decode(codePoint) - failedOffset)
                failedLength++
            }
            Logger.error(logTag, String(failedChars, 0, failedLength))
            return StatusDetails(null, STATUS_COMPRESS_FAILED)
        }
        // Builds a debug message with a position-scaled key; the archive size in bytes is appended
        // to it for tracing.
        val sizeKey = (OffsetKey.value() xor 0xfffff6ae.toInt()).toShort()
        val sizeStep = (OffsetKey.value() xor 0xffffb7d1.toInt()).toShort()
        val sizeChars = IntArray(33)
        val sizeReader = CodePointReader("")
        var sizeLength = 0
        while (sizeReader.hasNext()) {
            val codePoint = sizeReader.next()
            val codec = CharCodec.forCodePoint(codePoint)
            val decoded = codec.decode(codePoint)
            val shifts = KeyTable.shifts
            sizeChars[sizeLength] = codec.encode((shifts[sizeLength % shifts.size].toInt() xor (sizeKey + sizeKey + sizeLength * sizeStep)) + decoded)
            sizeLength++
        }
        Logger.debug(logTag, String(sizeChars, 0, sizeLength) + attachmentPath.length())
        // Flattens nullable values, so a null deviceId reaches the formatter as EMPTY rather than
        // null.
        val params: Map<String, String> = buildRequestParams(shareLogInfo).mapValues { it.value ?: EMPTY }
        // Null unless all four collection preferences are present and usable; an incomplete set
        // also triggers an error report inside isSettingsValid.
        val settings: LogCollectionSettings? = loadLogCollectionSettings()
        val settingsAvailable: Boolean = (settings != null)
        Logger.debug(logTag, TextRotator.rewind("", (PadKey.value() xor 0x1e79).toShort()) + settingsAvailable)
        // Valid settings select the V2 template, and anything else falls back to the default
        // formatter; both receive the same params and the same nullable settings.
        val shareFormatter: EmailShareFormatter = if (settingsAvailable) {
            EmailBodyTemplateV2()
        } else {
            DefaultEmailShareFormatter()
        }
        // This body text is hashed together with the head of the archive, so the signature ties
        // the summary to this particular attachment.
        val bodyText: String = shareFormatter.buildCsvSummary(params, shareLogInfo, settings)
        val signature: String? = computeFileSignature(bodyText, attachmentPath)
        // isEmpty is true for both null and an empty string, so any failure inside
        // computeFileSignature ends here with STATUS_AUTHORISATION_FAILURE and an error report
        // that includes one parameter value.
        if (TextUtils.isEmpty(signature)) {
            Logger.error(
                logTag,
                TextSwapper.unswap("", (MixKey.value() xor 0xffffd9e9.toInt()).toShort(), (MixKey.value() xor 0xffffb35e.toInt()).toShort())
            )
            ErrorReporter2.report(
                shareLogInfo.mContext,
                PreferenceErrorListener.PreferenceErrorCode.SHARE_LOG_AUTHORISATION_FAILURE,
                TextMasker.reveal("", (OffsetKey.value() xor 0xffff82e6.toInt()).toShort()) +
                        params.get(TextScrambler.restore("", (PadKey.value() xor 0x3c17).toShort()))
            )
            return StatusDetails(null, STATUS_AUTHORISATION_FAILURE)
        }
        // The check above returned on null, so signature is non-null here; the formatter builds
        // the intent and its own status from the params, settings, signature and archive.
        val shareDetails: StatusDetails = shareFormatter.createShareIntent(
            shareLogInfo.mContext,
            shareLogInfo,
            params,
            settings,
            signature!!,
            attachmentPath
        )
        val launchIntent: Intent? = shareDetails.mShareIntent

        val finalDetails: StatusDetails
        // The chooser starts only when the caller asked for it and the formatter produced an
        // intent; otherwise the formatter's StatusDetails is returned unchanged, including its
        // status code.
        if (shareLogInfo.mLaunchIntent && (launchIntent != null)) {
            finalDetails = launchShareIntent(shareLogInfo, launchIntent)
        } else {
            finalDetails = shareDetails
        }
        return finalDetails
    }

    /**
     * Merges two optional path lists into one file list, SDK paths first, without removing
     * duplicates or checking that the files exist. IOException and SecurityException become false,
     * and other exceptions from zipFiles propagate.
     */
    fun compressLogFiles(logList: List<String>?, other_list: List<String>?, destination_zip: File): Boolean {
        val logFiles: MutableList<File> = mutableListOf<File>()
        var iterator: Iterator<String>? = logList?.iterator()
        while (iterator != null && iterator.hasNext()) {
            val logPath: String = iterator.next()
            logFiles.add(File(logPath))
        }
        if (other_list != null) {
            iterator = other_list.iterator()
            while (iterator.hasNext()) {
                logFiles.add(File(iterator.next()))
            }
        }
        Logger.debug(LOG_TAG, "Number of log files" + "=" + logFiles.size)
        val compressed: Boolean
        try {
            compressed = CompressUtils.zipFiles(logFiles, destination_zip)
        } catch (exception: IOException) {
            Logger.error(LOG_TAG, "IOException caught during log compression " + exception.message)
            return false
        } catch (exception: SecurityException) {
            Logger.error(LOG_TAG, "SecurityException caught during log compression " + exception.message)
            return false
        }
        return compressed
    }

    /**
     * Hashes the UTF-8 body followed by up to BUFFER_SIZE leading archive bytes, then hashes a
     * random salt, a fixed suffix and that first hash, and encodes the result as text. Every
     * handled failure returns null, which shareLogs treats as an authorisation failure; reflective
     * lookup errors are not caught here and propagate.
     */
    fun computeFileSignature(shareLogFile_body: String, logFile_body: File): String? {
        val tagKey = (CipherKey.value() xor 0xffffae0b.toInt()).toShort()
        val tagChars = IntArray(8)
        val tagReader = CodePointReader("")
        var tagLength = 0
        while (tagReader.hasNext()) {
            val codePoint = tagReader.next()
            val codec = CharCodec.forCodePoint(codePoint)
            val decoded = codec.decode(codePoint)
            val shifts = KeyTable.shifts
            tagChars[tagLength] = codec.encode(decoded - (shifts[tagLength % shifts.size].toInt() xor (tagKey + tagLength)))
            tagLength++
        }
        val logTag = String(tagChars, 0, tagLength)
        // Capping at BUFFER_SIZE keeps the toInt conversion in range for any file length; an empty
        // archive gives a zero-length buffer, and only the body is hashed with it.
        val hashBuffer_length = minOf(BUFFER_SIZE, logFile_body.length())
        val hashBuffer = ByteArray(hashBuffer_length.toInt())
        val fileMode = DualKeyCipher.decode(
            "",
            (OffsetKey.value() xor 0xffff8cc9.toInt()).toShort(),
            (OffsetKey.value() xor 0xffffdabe.toInt()).toShort()
        )
        try {
            // readFully must fill the whole buffer and throws EOFException if the file has fewer
            // bytes than its length reported; use closes the file either way.
            RandomAccessFile(logFile_body, fileMode).use { fileStream ->
                fileStream.readFully(hashBuffer)
            }
            // nextInt with a bound returns 0 until hashSalts.size, so either salt can sign a given
            // share.
            val index1 = secureRandom.nextInt(hashSalts.size)
            Logger.debug(logTag, KeyTable.decodeForward("", (CipherKey.value() xor 0xfffffc0f.toInt()).toShort()) + index1)
            // A salt that fails validation aborts the signature, which leads shareLogs to report
            // an authorisation failure.
            if (!SaltValidator.isValid(hashSalts[index1])) {
                Logger.error(logTag, TextScrambler.unscramble("", (MaskKey.value() xor 0xffffcd71.toInt()).toShort()))
                return null
            }
            // One MessageDigest serves both rounds; each digest call resets it, so the second hash
            // does not include the first round's input.
            val digest = MessageDigest.getInstance(KeyTable.decodeBackward("", (MixKey.value() xor 0xffffa39e.toInt()).toShort()))
            val bodyBytes = shareLogFile_body.toByteArray(Charsets.UTF_8)
            // Concatenating body then file head means a change to either one changes bodyHash.
            val bodyHash = digest.digest(bodyBytes + hashBuffer)
            val salt = hashSalts[index1]
            val saltedPrefix = salt + TextMasker.unmask("", (XorKey.value() xor 0x3627).toShort(), (XorKey.value() xor 0x5957).toShort())
                .toByteArray(Charsets.UTF_8)
            // The second round hashes the salted prefix followed by bodyHash.
            val preHash = digest.digest(saltedPrefix + bodyHash)
            // The digest is turned into text by a reflectively resolved static encoder
            val encoderKey = (MaskKey.value() xor 0xfffffe4d.toInt()).toShort()
            val encoderOffset = (MaskKey.value() xor 0xffffdcb5.toInt()).toShort()
            // Builds the encoder class name into an array that holds at most 19 code points, using
            // a key plus position plus offset per code point.
            val encoderChars = IntArray(19)
            val encoderReader = CodePointReader("")
            var encoderLength = 0
            while (encoderReader.hasNext()) {
                val codePoint = encoderReader.next()
                val codec = CharCodec.forCodePoint(codePoint)
                encoderChars[encoderLength] = codec.encode(encoderKey + encoderLength + codec.decode(codePoint) + encoderOffset)
                encoderLength++
            }
            val encoderClass = Class.forName(String(encoderChars, 0, encoderLength))
            // getDeclaredMethod finds a method taking a byte array and an int; it is invoked below
            // with a null receiver, so it must be static.
            val encodeMethod = encoderClass.getDeclaredMethod(
                TextShuffler.unshuffle("", (PadKey.value() xor 0x4a56).toShort()),
                ByteArray::class.java,
                Int::class.javaPrimitiveType
            )
            val encoded: Any? = try {
                encodeMethod.isAccessible = true
                encodeMethod.invoke(null, preHash, 2)
            } catch (exception: InvocationTargetException) {
                // Unwrapping rethrows the encoder's own exception, which the catches below handle
                // only if it is one of the listed types.
                throw exception.cause!!
            }
            // A non-String result would throw ClassCastException, which none of the catches below
            // handle.
            return encoded as String?
        } catch (exception: IllegalArgumentException) {
            Logger.error(logTag, TextRotator.rewind("", (MixKey.value() xor 0xfffffc9b.toInt()).toShort()) + exception.message)
            return null
        } catch (exception: FileNotFoundException) {
            val missingKey = (OffsetKey.value() xor 0xffffc4a5.toInt()).toShort()
            val missingStep = (OffsetKey.value() xor 0xffffc41a.toInt()).toShort()
            val missingChars = IntArray(46)
            val missingReader = CodePointReader("")
            var missingLength = 0
            while (missingReader.hasNext()) {
                val codePoint = missingReader.next()
                val codec = CharCodec.forCodePoint(codePoint)
                val decoded = codec.decode(codePoint)
                val shifts = KeyTable.shifts
                missingChars[missingLength] = codec.encode(
                    (shifts[missingLength % shifts.size].toInt() xor (missingKey + missingKey + missingLength * missingStep)) + decoded
                )
                missingLength++
            }
            Logger.error(logTag, String(missingChars, 0, missingLength) + exception.message)
            return null
        } catch (exception: SecurityException) {
            val securityKey = (ShiftKey.value() xor 0xffffb21f.toInt()).toShort()
            val securityStep = (ShiftKey.value() xor 0xffffe446.toInt()).toShort()
            val securityChars = IntArray(42)
            val securityReader = CodePointReader("")
            var securityLength = 0
            while (securityReader.hasNext()) {
                val codePoint = securityReader.next()
                val codec = CharCodec.forCodePoint(codePoint)
                securityChars[securityLength] = codec.encode(
                    codec.decode(codePoint) - ((securityLength * securityStep) xor securityKey.toInt())
                )
                securityLength++
            }
            Logger.error(logTag, String(securityChars, 0, securityLength) + exception.message)
            return null
        } catch (exception: EOFException) {
            Logger.error(logTag, KeyTable.decodeRotated("", (PadKey.value() xor 0x3906).toShort()) + exception.message)
            return null
        } catch (exception: IOException) {
            Logger.error(
                logTag,
                TextRotator.unrotate("", (PadKey.value() xor 0x31c4).toShort(), (PadKey.value() xor 0x18cc).toShort()) + exception.message
            )
            return null
        } catch (exception: NoSuchAlgorithmException) {
            Logger.error(logTag, StringCipher.decode("", (ShiftKey.value() xor 0xffffba45.toInt()).toShort()) + exception.message)
            return null
        }
    }

    @v.k1_2
    fun clearShareLogDirectory(directory: File): Boolean {
        return try {
            if (directory.exists()) {
                Logger.debug(LOG_TAG, "Cleaning the share log directory for capturing new logs!")
                FileUtils.cleanDirectory(directory)
            }
            true
        }
        catch (securityException: SecurityException) {
            Logger.error(LOG_TAG, "Error while cleaning share log directory! " + securityException.message)
            false
        }
        catch (ioException: IOException) {
            Logger.error(LOG_TAG, "Error while clearing share log directory! " + ioException.message)
            false
        }
    }

    /**
     * Returns four entries in fixed order. environment and og fall back to an empty string when
     * empty, and og first tries shareLogInfo.mGroupId: a data model groupId of "" with mGroupId
     * "570" yields og "570". deviceId is null if no device uid is returned, and deviceId and
     * uemVersion treat whitespace-only values as empty.
     */
    fun buildRequestParams(shareLogInfo: ShareLogInfo): Map<String, String?> {
        val dataModel = Injector.get(SDKDataModel::class.java)
        val sdkContext = Injector.get(SDKContext::class.java)
        val preferences = sdkContext.sdkPreferences
        // isEmpty treats a whitespace-only server URL as present, unlike the isBlank checks used
        // for deviceId and uemVersion.
        val environment = dataModel.serverUrl.let { if (TextUtils.isEmpty(it)) "" else it }
        val location = dataModel.groupId.let {
            if (TextUtils.isEmpty(it)) {
                Logger.debug(LOG_TAG, "OG details from SDK is empty, fetching from ShareLogInfo!")
                shareLogInfo.mGroupId
            } else {
                it
            }
        }.let { if (TextUtils.isEmpty(it)) "" else it }
        val deviceId = LanriLorDevice.getAwDeviceUid(shareLogInfo.mContext)?.let {
            if (it.isBlank()) "" else it
        }
        val uemVersion = preferences.getString("console_version", "")?.let {
            if (it.isBlank()) EMPTY else it
        }
        return mapOf(
            "environment" to environment,
            "og" to location,
            "deviceId" to deviceId,
            "uemVersion" to uemVersion
        )
    }

    @v.k1_2
    fun loadLogCollectionSettings(): LogCollectionSettings? {
        val preferences = SDKContextHolder.getSdkContext().sdkPreferences
        val settings = LogCollectionSettings(
            preferences.getString("log_collection_email_address", null),
            preferences.getString("log_collection_data_center_identifier", null),
            preferences.getString("log_collection_uem_environment", null),
            preferences.getString("log_collection_location_group_id", null)?.let { it.toIntOrNull() }
        )
        // Returning null makes shareLogs choose the default formatter and pass null settings to
        // it.
        return if (isSettingsValid(settings)) {
            settings
        } else {
            Logger.warn(LOG_TAG, "Log collection settings missing or incomplete, using legacy format")
            null
        }
    }

    /**
     * Valid only when email, data center and environment are all non-empty and the location group
     * id is non-null. Each invalid call sends a SHARE_LOG_EMAIL_CONFIG_ERROR report whose flags
     * show which fields were set, so every shareLogs run with incomplete settings reports once.
     */
    fun isSettingsValid(settings: LogCollectionSettings?): Boolean {
        val isValid = settings != null &&
                !TextUtils.isEmpty(settings.emailAddress) &&
                !TextUtils.isEmpty(settings.dataCenterIdentifier) &&
                !TextUtils.isEmpty(settings.uemEnvironment) &&
                settings.locationGroupId != null
        if (!isValid) {
            ErrorReporter.report(
                PreferenceErrorListener.PreferenceErrorCode.SHARE_LOG_EMAIL_CONFIG_ERROR,
                "Unsupported Format-EmailV2 , SettingsAvailability:${settings != null} " +
                        "EmailSet:${!TextUtils.isEmpty(settings?.emailAddress)} " +
                        "DcSet:${!TextUtils.isEmpty(settings?.dataCenterIdentifier)} " +
                        "envSet=${!TextUtils.isEmpty(settings?.uemEnvironment)} " +
                        "LocationGroupIdSet=${settings?.locationGroupId != null}"
            )
        }
        return isValid
    }

    fun getShareLogDirectory(context: Context): File? {
        // Builds the log tag by subtracting a position-based key from each code point and adding
        // an offset; the array holds at most 8 code points.
        val tagKey = (StepKey.value() xor 0xffffde98.toInt()).toShort()
        val tagOffset = (StepKey.value() xor 0xffffc35c.toInt()).toShort()
        val tagChars = IntArray(8)
        val tagReader = CodePointReader("")
        var tagLength = 0
        while (tagReader.hasNext()) {
            val codePoint = tagReader.next()
            val codec = CharCodec.forCodePoint(codePoint)
            tagChars[tagLength] = codec.encode(codec.decode(codePoint) - (tagKey + tagLength) + tagOffset)
            tagLength++
        }
        val logTag = String(tagChars, 0, tagLength)
        // The base directory comes from a reflectively resolved no-argument method of the context
        val contextClass = Class.forName(TextScrambler.restore("", (StepKey.value() xor 0xffffdfba.toInt()).toShort()))
        // Builds the name of a public no-argument context method whose File result is the base
        // directory for the share logs.
        val methodKey = (MaskKey.value() xor 0xffffcd37.toInt()).toShort()
        val methodChars = IntArray(11)
        val methodReader = CodePointReader("")
        var methodLength = 0
        while (methodReader.hasNext()) {
            val codePoint = methodReader.next()
            val codec = CharCodec.forCodePoint(codePoint)
            methodChars[methodLength] = codec.encode(methodKey + methodLength + codec.decode(codePoint))
            methodLength++
        }
        val filesDirMethod = contextClass.getMethod(String(methodChars, 0, methodLength))
        val externalFilesDir: Any? = try {
            filesDirMethod.isAccessible = true
            filesDirMethod.invoke(context)
        } catch (exception: InvocationTargetException) {
            // Unwrapping rethrows the method's own exception, which propagates to the caller
            // because only SecurityException is caught below.
            throw exception.cause!!
        }
        val dirKey = (CipherKey.value() xor 0xffffdc84.toInt()).toShort()
        val dirOffset = (CipherKey.value() xor 0xffffa6c3.toInt()).toShort()
        val dirChars = IntArray(10)
        val dirReader = CodePointReader("")
        var dirLength = 0
        while (dirReader.hasNext()) {
            val codePoint = dirReader.next()
            val codec = CharCodec.forCodePoint(codePoint)
            dirChars[dirLength] = codec.encode(dirKey + dirLength + codec.decode(codePoint) - dirOffset)
            dirLength++
        }
        // A null base directory makes java.io.File treat the subdirectory name as a relative path
        // on its own.
        val shareLogDir = File(externalFilesDir as File?, String(dirChars, 0, dirLength))
        try {
            if (!shareLogDir.exists()) {
                val createKey = (MaskKey.value() xor 0xffff9c6c.toInt()).toShort()
                val createChars = IntArray(55)
                val createReader = CodePointReader("")
                var createLength = 0
                while (createReader.hasNext()) {
                    val codePoint = createReader.next()
                    val codec = CharCodec.forCodePoint(codePoint)
                    val decoded = codec.decode(codePoint)
                    val shifts = KeyTable.shifts
                    createChars[createLength] = codec.encode(
                        decoded - (shifts[createLength % shifts.size].toInt() xor (createKey + createLength))
                    )
                    createLength++
                }
                Logger.debug(logTag, String(createChars, 0, createLength))
                // mkdirs also creates missing parent directories; its boolean result is not
                // checked, and the directory is returned either way.
                shareLogDir.mkdirs()
            } else {
                Logger.debug(
                    logTag,
                    DualKeyCipher.decode("", (PadKey.value() xor 0x3df).toShort(), (PadKey.value() xor 0x21b6).toShort())
                )
            }
            return shareLogDir
        } catch (exception: SecurityException) {
            val failureKey = (MaskKey.value() xor 0xfffffa97.toInt()).toShort()
            val failureChars = IntArray(42)
            val failureReader = CodePointReader("")
            var failureLength = 0
            while (failureReader.hasNext()) {
                val codePoint = failureReader.next()
                val codec = CharCodec.forCodePoint(codePoint)
                failureChars[failureLength] = codec.encode(codec.decode(codePoint) - (failureKey + failureKey + failureLength))
                failureLength++
            }
            Logger.info(logTag, String(failureChars, 0, failureLength) + exception.message)
            return null
        }
    }

    /**
     * Wraps the share intent in a chooser titled from a string resource and starts it through the
     * context. ActivityNotFoundException gives STATUS_LAUNCH_FAILED with no intent, and success
     * returns the unwrapped share intent with STATUS_OK.
     */
    fun launchShareIntent(shareLogInfo: ShareLogInfo, shareIntent: Intent): StatusDetails {
        val launchTag = TextRotator.unrotate(
            "",
            (MaskKey.value() xor 0xfffff937.toInt()).toShort(),
            (MaskKey.value() xor 0xffffaea6.toInt()).toShort()
        )
        val launchKey = (PadKey.value() xor 0x2cd7).toShort()
        val launchChars = IntArray(23)
        val launchReader = CodePointReader("")
        var launchLength = 0
        while (launchReader.hasNext()) {
            val codePoint = launchReader.next()
            val codec = CharCodec.forCodePoint(codePoint)
            launchChars[launchLength] = codec.encode(codec.decode(codePoint) - (launchKey + launchLength))
            launchLength++
        }
        Logger.debug(launchTag, String(launchChars, 0, launchLength))
        try {
            // Both names refer to the same context: one starts the activity and one resolves the
            // title.
            val context = shareLogInfo.mContext
            val resourceContext = shareLogInfo.mContext
            val titleResId = R.string.chooser_title
            // The chooser title is read through a reflectively resolved (int) -> String method
            val resourceClass = Class.forName(
                TextInverter.invert("", (PadKey.value() xor 0x2031).toShort(), (PadKey.value() xor 0x1c8d).toShort())
            )
            // Builds the name of a method taking an int, which is invoked with the chooser title
            // resource id to get the title text.
            val titleKey = (OffsetKey.value() xor 0xfffffcef.toInt()).toShort()
            val titleStep = (OffsetKey.value() xor 0xffff9fbb.toInt()).toShort()
            val titleChars = IntArray(9)
            val titleReader = CodePointReader("")
            var titleLength = 0
            while (titleReader.hasNext()) {
                val codePoint = titleReader.next()
                val codec = CharCodec.forCodePoint(codePoint)
                val decoded = codec.decode(codePoint)
                val shifts = KeyTable.shifts
                titleChars[titleLength] = codec.encode(
                    (shifts[titleLength % shifts.size].toInt() xor (titleKey + titleKey + titleLength * titleStep)) + decoded
                )
                titleLength++
            }
            val titleMethod = resourceClass.getMethod(String(titleChars, 0, titleLength), Int::class.javaPrimitiveType)
            val chooserTitle: Any? = try {
                titleMethod.isAccessible = true
                titleMethod.invoke(resourceContext, titleResId)
            } catch (exception: InvocationTargetException) {
                throw exception.cause!!
            }
            // A null title is accepted, and the chooser then shows without one.
            val chooserIntent = Intent.createChooser(shareIntent, chooserTitle as String?)
            RuntimeGuard.verify()
            val starterClass = Class.forName(TextRotator.rewind("", (XorKey.value() xor 0x63bf).toShort()))
            val intentKey = (ShiftKey.value() xor 0xffffa7cb.toInt()).toShort()
            val intentOffset = (ShiftKey.value() xor 0xffffae6a.toInt()).toShort()
            val intentChars = IntArray(22)
            val intentReader = CodePointReader("")
            var intentLength = 0
            while (intentReader.hasNext()) {
                val codePoint = intentReader.next()
                val codec = CharCodec.forCodePoint(codePoint)
                intentChars[intentLength] = codec.encode(codec.decode(codePoint) - (intentKey + intentLength) + intentOffset)
                intentLength++
            }
            // Resolves the parameter type so the start method can be found by its exact signature.
            val intentClass = Class.forName(String(intentChars, 0, intentLength))
            val startMethod = starterClass.getMethod(
                TextScrambler.restore("", (OffsetKey.value() xor 0xfffff307.toInt()).toShort()),
                intentClass
            )
            try {
                startMethod.isAccessible = true
                startMethod.invoke(context, chooserIntent)
            } catch (exception: InvocationTargetException) {
                // Unwrapping is what lets an ActivityNotFoundException from the start call reach
                // the catch below instead of escaping as a reflective wrapper.
                throw exception.cause!!
            }
            return StatusDetails(shareIntent, STATUS_OK)
        } catch (exception: ActivityNotFoundException) {
            val failureMessage = exception.message
            val failureKey = (MaskKey.value() xor 0xffffc856.toInt()).toShort()
            val failureChars = IntArray(8)
            val failureReader = CodePointReader("")
            var failureLength = 0
            while (failureReader.hasNext()) {
                val codePoint = failureReader.next()
                val codec = CharCodec.forCodePoint(codePoint)
                failureChars[failureLength] = codec.encode(failureKey + failureLength + codec.decode(codePoint))
                failureLength++
            }
            // Logs with a tag, a message and the exception's own message.
            Logger.error(
                String(failureChars, 0, failureLength),
                TextShuffler.reorder(
                    "",
                    (OffsetKey.value() xor 0xffff9f15.toInt()).toShort(),
                    (OffsetKey.value() xor 0xffffe2ab.toInt()).toShort()
                ),
                failureMessage
            )
            return StatusDetails(null, STATUS_LAUNCH_FAILED)
        }
    }

    /**
     * Each call creates a new scope on the IO dispatcher; the returned future completes with
     * shareLogs' result, or exceptionally if it throws.
     */
    fun shareLogsAsync(shareLogInfo: ShareLogInfo): CompletableFuture<StatusDetails> {
        return CoroutineScope(Dispatchers.IO)
            .future { shareLogs(shareLogInfo) }
    }

    /**
     * Requests SDK logs with the upload flag on and passes a null continuation, so nothing waits
     * for the result. It throws a NullPointerException if the SDK context has no application
     * context.
     */
    fun showShareLogDialog() {
        val appContext = SDKContextHolder.getSdkContext().context
        val logRequest = LogRequest(appContext!!)
        logRequest.level = 1
        logRequest.uploadToConsole = true
        SdkLogManager.sendLog(
            appContext,
            logRequest,
            LogInfoProvider.createLogRequestListener(appContext, null)
        )
    }
}
