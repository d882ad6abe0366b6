package msgraph.request

import tordemex.MSGraphCustomApiException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import mail.request.AttachmentSessionUploadDataModel
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import logging.Logger2
import java.io.InputStream

// File-scope constants.
internal const val STATUS_OK: Int = 200
internal const val STATUS_ACCEPTED: Int = 202
internal const val STATUS_NOT_FOUND: Int = 404
internal const val STATUS_TOO_MANY_REQUESTS: Int = 429
internal const val MAX_THROTTLE_RETRIES: Int = 3
internal const val DEFAULT_RETRY_DELAY_MS: Long = 2_000L

internal val OCTET_STREAM: MediaType? = "application/octet-stream".toMediaTypeOrNull()

// attachments('...') pattern — case-insensitive. Accepts both single quotes (raw) and %27 (encoded).
// Group 1: attachment id.
private val ATTACHMENTS_PATH_REGEX: Regex =
    Regex("""(?i)attachments\((?:'|%27)(.+?)(?:'|%27)\)""")

// /attachments/<id>  (no parentheses).
private val ATTACHMENT_ID_PATH_REGEX: Regex =
    Regex("""(?i)/attachments/([^/?#]+)""")

// Matches a single percent-escape sequence (used by [decodePercentEncoding]).
private val PERCENT_ESCAPE_REGEX: Regex =
    Regex("%([0-9A-Fa-f]{2})")

/**
 * Uploads the bytes of [attachmentSessionUploadDataModel] to the large-file upload session
 * URL via serial OkHttp PUTs.
 *
 * [onNonSuccessStatus] is invoked with the non-success HTTP status code before this function
 * throws [MSGraphCustomApiException].
 */
internal suspend fun uploadChunks(
    log: Logger2,
    logTag: String,
    okHttpClient: OkHttpClient,
    attachmentSessionUploadDataModel: AttachmentSessionUploadDataModel,
    ioDispatcher: CoroutineDispatcher,
    onNonSuccessStatus: (Int) -> Unit = {}
): AttachmentInfo {
    val uploadUrl = attachmentSessionUploadDataModel.uploadUrl
    val streamProvider = attachmentSessionUploadDataModel.stream
    val totalSize = attachmentSessionUploadDataModel.totalSize
    val chunkSize = attachmentSessionUploadDataModel.chunkBytes
    // One buffer serves every chunk. Each request body takes its own copy, so a later read cannot
    // change a chunk that is already built.
    val buffer = ByteArray(chunkSize)
    var offset = 0L
    var attachmentJson: String = ""
    var responseAttachmentId: String? = null
    while (offset < totalSize) {
        // The last chunk is shortened to what remains. For totalSize=1000 and chunkSize=400 the
        // chunks are 0-399, 400-799 and 800-999 (200 bytes).
        val bytesThisChunk = minOf(
            chunkSize.toLong(),
            totalSize - offset
        ).toInt()
        val bytesRead = readFully(
            streamProvider,
            buffer,
            bytesThisChunk
        )
        // Only a read of zero bytes fails here. A short positive read is sent as a smaller chunk,
        // and the loop continues from the new offset.
        if (bytesRead <= 0) {
            throw MSGraphCustomApiException(
                0,
                "InputStream ended prematurely at byte=$offset of $totalSize"
            )
        }
        val chunkEndExclusive = offset + bytesRead
        // Content-Range uses an inclusive end, so 400 bytes from offset 0 end at 399.
        val chunkEndInclusive = chunkEndExclusive - 1L
        // Only the final chunk's Location header and body are kept. Earlier chunks return empty
        // results.
        val isFinalChunk = chunkEndExclusive >= totalSize
        val putRequest = buildChunkPutRequest(
            uploadUrl = uploadUrl,
            buffer = buffer,
            length = bytesRead,
            rangeStart = offset,
            rangeEnd = chunkEndInclusive,
            totalSize = totalSize
        )
        val context = ChunkUploadContext(
            log = log,
            logTag = logTag,
            uploadUrl = uploadUrl,
            start = offset,
            end = chunkEndInclusive,
            total = totalSize
        )
        val putResult = executeChunkPutWithRetries(
            context = context,
            okHttpClient = okHttpClient,
            request = putRequest,
            ioDispatcher = ioDispatcher,
            isFinalChunk = isFinalChunk,
            onNonSuccessStatus = onNonSuccessStatus
        )
        // The offset advances only after the PUT succeeds, because a failed chunk throws before
        // this line.
        offset += bytesRead
        if (isFinalChunk) {
            responseAttachmentId = putResult.location
            attachmentJson = putResult.body
        }
    }
    // If totalSize is 0 or less, no PUT is sent. The JSON stays empty, so every field is null.
    val parsedInfo = parseAttachmentInfo(attachmentJson)
    return parsedInfo.copy(
        attachmentId = resolveAttachmentIdentifier(responseAttachmentId)
    )
}

/**
 * Deletes the upload session at [uploadUrl]. Failures are only logged; a 404 response is
 * not reported.
 */
internal suspend fun cleanupUploadSession(
    log: Logger2,
    logTag: String,
    okHttpClient: OkHttpClient,
    uploadUrl: String,
    ioDispatcher: CoroutineDispatcher
) {
    // Cleanup never throws. Errors from the request or the call are only logged.
    runCatching {
        val req = Request.Builder()
            .url(uploadUrl)
            .delete()
            .build()
        withContext(context = ioDispatcher) {
            // execute() blocks, so it runs on ioDispatcher. `use` closes the response.
            okHttpClient.newCall(req).execute()
        }.use { response ->
            if (!response.isSuccessful && response.code != STATUS_NOT_FOUND) {
                log.debug(
                    logTag,
                    "Cleanup DELETE returned code=${response.code} url=${log.redactUrl(uploadUrl)}"
                )
            }
        }
    }.exceptionOrNull()?.let { error ->
        log.debug(
            logTag,
            "Cleanup DELETE threw: ${error.message}"
        )
    }
}

/**
 * Reads up to [length] bytes from [stream] into [buffer] starting at offset 0.
 * Returns the actual number of bytes read (may be less if the stream is exhausted).
 */
private fun readFully(
    stream: InputStream,
    buffer: ByteArray,
    length: Int
): Int {
    var totalRead = 0
    // read() may return fewer bytes than asked, so reading repeats until length bytes arrive or
    // the stream ends (-1).
    while (totalRead < length) {
        val read = stream.read(
            buffer,
            totalRead,
            length - totalRead
        )
        if (read < 0) break
        totalRead += read
    }
    return totalRead
}

/**
 * Builds a PUT request for a single upload chunk using the pre-allocated shared [buffer].
 * Only the first [length] bytes of [buffer] are credited to [rangeStart]–[rangeEnd].
 */
private fun buildChunkPutRequest(
    uploadUrl: String,
    buffer: ByteArray,
    length: Int,
    rangeStart: Long,
    rangeEnd: Long,
    totalSize: Long
): Request {
    // The body copies the bytes, so the same Request can be re-sent on retry even after the buffer
    // is refilled.
    val body = buffer.copyOf(length).toRequestBody(
        contentType = OCTET_STREAM,
        offset = 0,
        byteCount = length
    )
    // For a 200-byte chunk at offset 800 of 1000, the header is "bytes 800-999/1000".
    return Request.Builder()
        .url(uploadUrl)
        .put(body)
        .header("Content-Length", length.toString())
        .header("Content-Range", "bytes $rangeStart-$rangeEnd/$totalSize")
        .build()
}

// ============================================================
// Chunk PUT execution
// ============================================================

/**
 * Wrapper around the chunk PUT request/response cycle, handling 429 Retry-After throttling
 * with bounded retries ([MAX_THROTTLE_RETRIES]). Throws [MSGraphCustomApiException] on
 * any terminal failure response (after notifying [onNonSuccessStatus]).
 */
private suspend fun executeChunkPutWithRetries(
    context: ChunkUploadContext,
    okHttpClient: OkHttpClient,
    request: Request,
    ioDispatcher: CoroutineDispatcher,
    isFinalChunk: Boolean,
    onNonSuccessStatus: (Int) -> Unit
): ChunkPutResult {
    // attempt counts throttled tries so far. With MAX_THROTTLE_RETRIES=3, a chunk is sent at most
    // 4 times.
    var attempt = 0
    while (true) {
        val response = withContext(context = ioDispatcher) {
            okHttpClient.newCall(request).execute()
        }
        // The response is closed before any delay.
        val outcome = response.use { handleChunkResponse(it, context, attempt, isFinalChunk, onNonSuccessStatus) }
        when (outcome) {
            is ChunkPutSucceeded -> return outcome.outcome
            is ChunkPutRetry -> delay(timeMillis = outcome.delayMs)
        }
        attempt++
    }
}

/**
 * Inspects a single chunk PUT response and either succeeds, throttles, or throws.
 */
private fun handleChunkResponse(
    response: Response,
    context: ChunkUploadContext,
    attempts: Int,
    isFinalChunk: Boolean,
    onNonSuccessStatus: (Int) -> Unit
): ChunkPutOutcome {
    val code = response.code
    // Any status from 200 to 202 counts as success, 201 included.
    if (code in STATUS_OK..STATUS_ACCEPTED) {
        val result = if (isFinalChunk) {
            val location = response.header(
                "Location"
            )
            // If the body cannot be read it becomes "", and parseAttachmentInfo then returns
            // all-null fields.
            val body =
                runCatching { response.body?.string()
                }.getOrNull().orEmpty()
            ChunkPutResult(
                location = location,
                body = body
            )
        } else {
            ChunkPutResult(
                location = null,
                body = ""
            )
        }
        return ChunkPutSucceeded(
            outcome = result
        )
    }
    // failChunkPut returns Nothing. Only a 429 with retries left goes on to the delay below.
    if (code == STATUS_TOO_MANY_REQUESTS && attempts < MAX_THROTTLE_RETRIES) {
    } else {
        failChunkPut(
            context = context,
            code = code,
            onNonSuccessStatus = onNonSuccessStatus
        )
    }
    // Retry-After "5" gives 5000 ms. A missing, non-numeric or non-positive value gives 2000 ms.
    val delayMs = parseRetryAfterMillis(
        headerValue = response.header("Retry-After")
    ) ?: DEFAULT_RETRY_DELAY_MS
    logThrottledChunk(
        log = context.log,
        logTag = context.logTag,
        attempts = attempts,
        delayMs = delayMs,
        start = context.start,
        end = context.end,
        total = context.total
    )
    return ChunkPutRetry(
        delayMs = delayMs
    )
}

/**
 * Invoked when a chunk PUT is terminal-failed (429 with retries exhausted, or any
 * other non-success status). Logs, notifies [onNonSuccessStatus], and throws.
 */
private fun failChunkPut(
    context: ChunkUploadContext, code: Int, onNonSuccessStatus: (Int) -> Unit
): Nothing {
    context.log.error(
        context.logTag,
        "Chunk PUT failed code=$code range=${context.start}-${context.end}/${context.total} url=${context.log.redactUrl(context.uploadUrl)}"
    )
    onNonSuccessStatus(code)
    throw MSGraphCustomApiException(
        code,
        "Chunk PUT failed (code=$code)"
    )
}

private fun logThrottledChunk(
    log: Logger2, logTag: String, attempts: Int, delayMs: Long, start: Long, end: Long, total: Long
) {
    // The attempt is shown 1-based, so the first retry logs 1/3.
    log.debug(
        logTag,
        "Chunk PUT throttled (429), retrying attempt=${attempts + 1}/$MAX_THROTTLE_RETRIES delayMs=$delayMs range=$start-$end/$total"
    )
}

/**
 * Parses a `Retry-After` header value in delta-seconds form into milliseconds.
 * Returns null when the value is missing, not a number, or not positive.
 */
private fun parseRetryAfterMillis(headerValue: String?): Long? {
    val deltaSeconds =
        headerValue?.trim()?.toLongOrNull() ?: return null
    if (deltaSeconds <= 0L) return null
    return deltaSeconds * 1000L
}

/**
 * Resolves the attachment identifier from the `Location` response header of the final
 * upload chunk.
 *
 * Returns the percent-decoded id from an `attachments('<id>')` segment, the segment after
 * `/attachments/`, or the trimmed value itself when it contains neither `/` nor `(`;
 * `null` if the header is missing, blank, or matches none of these.
 */
private fun resolveAttachmentIdentifier(location: String?): String? {
    // The checks run in order: attachments('<id>') decoded, then /attachments/<id>, then a bare
    // value with no '/' or '('.
    val raw = location?.takeIf { it.isNotBlank() } ?: return null
    val trimmed = raw.trim()
    ATTACHMENTS_PATH_REGEX.find(trimmed)?.let { match ->
        match.groupValues.getOrNull(1)?.takeIf { it.isNotBlank() }?.let { segment ->
            return decodePercentEncoding(segment)
        }
    }
    ATTACHMENT_ID_PATH_REGEX.find(trimmed)?.let { match ->
        match.groupValues.getOrNull(1)?.takeIf { it.isNotBlank() }?.let { segment ->
            return segment
        }
    }
    if (!trimmed.contains('/') && !trimmed.contains('(') && !trimmed.isBlank()) {
        return trimmed
    }
    return null
}

private fun decodePercentEncoding(encoded: String): String {
    // Each %XX becomes the one char with that hex code. Text without escapes is returned
    // unchanged.
    return PERCENT_ESCAPE_REGEX.replace(
        input = encoded,
        transform = { match -> match.groupValues[1].toInt(
            radix = 16
        ).toChar().toString() }
    )
}

private fun parseAttachmentInfo(json: String): AttachmentInfo {
    // Blank JSON gives all-null fields, with no parse attempt.
    if (json.isBlank()) return AttachmentInfo(
        id = null,
        name = null,
        contentType = null,
        size = null,
        isInline = null
    )
    return AttachmentInfo(
        id = extractJsonString(
            json = json,
            key = "id"
        ),
        name = extractJsonString(
            json = json,
            key = "name"
        ),
        contentType = extractJsonString(
            json = json,
            key = "contentType"
        ),
        size = extractJsonInteger(
            json = json,
            key = "size"
        ),
        isInline = extractJsonBoolean(
            json = json,
            key = "isInline"
        )
    )
}

private fun extractJsonString(
    json: String,
    key: String
): String? {
    // The key goes into the pattern unescaped, so it must have no regex metacharacters. The first
    // match anywhere in the text wins, nested objects included. Escapes are returned as written,
    // and blank values become null.
    val pattern = Regex("""\"$key\"\s*:\s*\"((?:[^\"\\]|\\.)*)\"""")
    return pattern.find(
        input = json
    )?.groupValues?.getOrNull(
        index = 1
    )?.takeIf { it.isNotBlank() }
}

private fun extractJsonInteger(
    json: String,
    key: String
): Int? {
    // Digits outside the Int range give null.
    val pattern = Regex("""\"$key\"\s*:\s*(-?\d+)""")
    return pattern.find(
        input = json
    )?.groupValues?.getOrNull(
        index = 1
    )?.toIntOrNull()
}

private fun extractJsonBoolean(
    json: String,
    key: String
): Boolean? {
    // Only the literals true and false match. Quoted values do not.
    val pattern = Regex("""\"$key\"\s*:\s*(true|false)""")
    return pattern.find(
        input = json
    )?.groupValues?.getOrNull(
        index = 1
    )?.toBooleanStrictOrNull()
}
