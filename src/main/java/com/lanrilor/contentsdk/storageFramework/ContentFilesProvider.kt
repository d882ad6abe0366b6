package com.lanrilor.contentsdk.storageFramework

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Binder
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.util.Log
import annotations.ExposedForTesting
import annotations.NullableInput
import com.lanrilor.contentsdk.ContentApplication
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentsdk.transfers.enums.TransferOperationType
import com.lanrilor.contentsdk.transfers.enums.TransferStatus
import com.lanrilor.contentsdk.transfers.models.ITransferEntity
import org.greenrobot.eventbus.Subscribe as EventHandler
import events.TransferStatusListener
import org.greenrobot.eventbus.EventBusException
import common.delivery.ContentManager2
import common.delivery.ContentManager as ContentManagerFactory
import com.jalvidor.email.R
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

class ContentFilesProvider : ContentProvider(), TransferStatusListener {

    companion object {
        @ExposedForTesting
        var authority = "com.lanrilor.contentsdk.contentsdkProvider"

        /**
         * Lives in the companion, so one openFile call at a time runs across all instances, even
         * while one waits on a download.
         */
        private val lock = ReentrantLock()

        fun buildUri(uriString: String): Uri {
            var builder: Uri.Builder = createBaseBuilder()
            val filePath: String = uriString.substring(1)
            builder = builder.appendEncodedPath(filePath)
            return builder.build()
        }

        private fun createBaseBuilder(): Uri.Builder {
            return Uri.Builder()
                .scheme("content")
                .authority(authority)
                .appendPath("content")
        }
    }

    private val TAG: String = "ContentFilesProvider"

    @ExposedForTesting
    fun getFilePath(@NullableInput uri: Uri?): String {
        return uri.toString().replace("${createBaseBuilder().build()}", "")
    }

    @Synchronized
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        lock.lock()
        val token: Long = Binder.clearCallingIdentity()
        return try {
            if (mode != "r") {
                throw IllegalArgumentException(ContentApplication.getAppContext().resources.getString(R.string.unsupported_open_mode))
            }

            openDownloadedFile(uri, mode)
        } finally {
            Binder.restoreCallingIdentity(token)
            lock.unlock()
        }
    }

    /**
     * The signal is ignored, so a cancelled request still waits for the download.
     */
    override fun openFile(uri: Uri, mode: String, signal: CancellationSignal?): ParcelFileDescriptor? {
        return openFile(uri, mode)
    }

    override fun attachInfo(context: Context, info: ProviderInfo) {
        authority = info.authority
        super.attachInfo(context, info)
    }

    override fun delete(uri: Uri, queryParameter: String?, projection: Array<String>?): Int {
        throw IllegalAccessException(ContentApplication.getAppContext().resources.getString(R.string.operation_not_permitted))
    }

    /**
     * Returns an empty string when there is no context or no file matches the path.
     */
    override fun getType(uri: Uri): String? {

        val fileName: String = getFilePath(uri)
        val fileEntity: FileEntity? = context?.let {
            ContentManagerFactory.getInstanceWithContext(it)
                .getRepositoryStore()
                .getFileByName(fileName)
        }
        return fileEntity?.let { it.mimeType } ?: ""
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw IllegalAccessException(ContentApplication.getAppContext().resources.getString(R.string.operation_not_permitted))
    }

    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Returns exactly one row, even for an unknown file. Only SIZE and DISPLAY_NAME get values, so
     * a projection [DISPLAY_NAME, "x"] yields [name, null].
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor {
        val callingId: Long = Binder.clearCallingIdentity()
        return try {
            val cols: MutableList<String> = mutableListOf()

            // The default columns apply only when projection is null; an empty array leaves the
            // cursor with no columns.
            projection?.let { projectionList -> projectionList.forEach { cols.add(it) } } ?: also {
                cols.add(OpenableColumns.SIZE)
                cols.add(OpenableColumns.DISPLAY_NAME)
            }

            val fileName: String = getFilePath(uri)
            val fileEntity: FileEntity? = context?.let {
                ContentManagerFactory.getInstanceWithContext(it)
                    .getRepositoryStore()
                    .getFileByName(fileName)
            }
            val cursor = MatrixCursor(cols.toTypedArray())
            val values = arrayOfNulls<Any>(cols.size)

            for (index in 0 until cols.size) {
                when (cols[index]) {
                    OpenableColumns.DISPLAY_NAME -> {
                        values[index] = fileEntity?.name
                    }
                    OpenableColumns.SIZE -> {
                        values[index] = fileEntity?.size
                    }
                }
            }
            cursor.addRow(values)
            cursor
        } finally {
            Binder.restoreCallingIdentity(callingId)
        }
    }

    /**
     * Each openDownloadedFile call replaces this latch, and the event handler counts down
     * whichever latch is current.
     */
    var latch = CountDownLatch(1)
    /**
     * 300000 ms is five minutes.
     */
    private val timeoutMillis = 300000L

    private fun isFinished(status: TransferStatus): Boolean {
        return status == TransferStatus.Completed ||
                status == TransferStatus.Cancelled ||
                status == TransferStatus.Failed ||
                status == TransferStatus.UnableToInitiate
    }
    /**
     * Waits only when the entity exists and is not marked downloaded. Once the wait ends, for any
     * reason, the descriptor is requested. Null comes back only when there is no context or
     * content manager.
     */
    private fun openDownloadedFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        latch = CountDownLatch(1)
        val fileName: String = getFilePath(uri)
        val contentManager: ContentManager2? =  context?.let { ContentManagerFactory.getInstanceWithContext(it) }
        val fileEntity: FileEntity? = contentManager?.getRepositoryStore()?.getFileByName(fileName)
        fileEntity?.let {
            if (!it.isDownloaded) {
                Log.i(TAG, "${fileEntity.name} needs download")
                // Registering before the download starts means a status event sent at once is not
                // missed.
                subscribeToEvents()
                contentManager?.downloadFile(it)
                // Blocks until a download finishes or the timeout elapses
                latch.await(timeoutMillis, TimeUnit.MILLISECONDS)
                // Unregistering keeps the next download's register call from hitting an
                // already-registered subscriber.
                contentManager?.getEventBus()?.unregister(this)
            }
        }

        return if (context != null && contentManager != null) {
            contentManager.openFileDescriptor(context!!, fileName, mode)
        } else {
            null
        }
    }

    /**
     * A registration failure is only logged. If the provider ends up unregistered, the wait ends
     * only at the timeout.
     */
    private fun subscribeToEvents() {
        try {
            context?.let {
                ContentManagerFactory.getInstanceWithContext(it).getEventBus().register(this)
            }
        } catch (e: EventBusException) {
            Log.d(TAG, "Subscribe exception ${e.message}")
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    @EventHandler
    override fun handleTransferStatusChange(transferEntity: ITransferEntity?) {
        if (transferEntity!!.operation == TransferOperationType.Download &&
            isFinished(transferEntity.status)) {
            latch.countDown()
        }
    }

}
