package msgraph.requests

import okhttp3.Response
import java.io.InputStream

/**
 * Wraps an InputStream and reports download progress as a percentage of [totalBytes] read.
 * Progress is capped at 99%. When totalBytes is unknown (≤ 0), no progress is reported and
 * reads are simply passed through to the wrapped stream. Closing also closes the [response].
 */
internal class DownloadProgressInputStream(
    private val delegate: InputStream,
    private val response: Response,
    private val totalBytes: Long,
    private val onProgress: ((Int) -> Unit)?,
) : InputStream() {

    private var bytesRead = 0L
    private var lastReportedPercent = 0

    override fun read(): Int {
        val b = delegate.read()
        if (b != -1) {
            bytesRead++
            reportProgress()
        }
        return b
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val n = delegate.read(b, off, len)
        if (n > 0) {
            bytesRead += n
            reportProgress()
        }
        return n
    }

    private fun reportProgress() {
        if (totalBytes <= 0 || onProgress == null) return
        // Cap at 99%.
        val percent = minOf((bytesRead * 100 / totalBytes).toInt(), 99)
        if (percent > lastReportedPercent) {
            lastReportedPercent = percent
            onProgress.invoke(percent)
        }
    }

    override fun available(): Int = delegate.available()

    override fun close() {
        try {
            delegate.close()
        } finally {
            response.close()
        }
    }
}
