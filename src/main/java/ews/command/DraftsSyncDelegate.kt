package ews.command

import java.io.InputStream

/**
 * Told of an attachment download that a [DownloadAttachmentCommand] runs: its progress, the
 * decrypted content once it is downloaded, and the status it ended with (0 when it succeeded).
 */
interface DraftsSyncDelegate {

    fun onProgressUpdate(progress: Int)

    fun onAttachmentDownloaded(inputStream: InputStream)

    fun onDownloadFinished(status: Int)
}
