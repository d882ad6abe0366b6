/*
 * Completes an upload by saving it to local storage instead of sending it over the network.
 * doInBackground always returns true, so onPostExecute calls saveToLocalStorage after the base
 * class handles the result. saveToLocalStorage looks up the stored file by its local id, marks it
 * downloaded, and reports completion to the transfer callback. It then publishes a file change
 * through syncPublisher, and any exception becomes a failure with reason UNKNOWN.
 */
package app.upload

import androidx.annotation.VisibleForTesting
import app.content4.ContentDao
import app.http.HttpClientFactory
import app.logging.Logger2
import app.sync.SyncPublisher
import app.transfer.TransferStatusPublisher
import callbacks.ChangeCallback
import com.lanrilor.contentsdk.enums.EntityType
import com.lanrilor.contentsdk.transfers.enums.TransferOperationType
import com.lanrilor.contentsdk.transfers.models.StatusReason
import com.lanrilor.contentsdk.transfers.models.UploadEntity
import common.delivery.ContentManager
import storage.DocumentStorage
import transfer.TransferStatusCallback

open class LocalStorageUploadTask(publisher: TransferStatusPublisher, logger: Logger2, uploadEntity: UploadEntity,
                             fileStorage: DocumentStorage, httpClientFactory: HttpClientFactory,
                             transferStatusCallBack: TransferStatusCallback, val syncPublisher: SyncPublisher,
) : BaseUploadTask(publisher, logger, uploadEntity, fileStorage, httpClientFactory, transferStatusCallBack)
{
    val tag: String = "LocalStorageUploadTask"

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)

        // A null result throws here; with the true from doInBackground the save always runs.
        if (result!!) {
            saveToLocalStorage()
        }
    }
    override fun doInBackground(vararg entity: UploadEntity?): Boolean? = true

    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun onTransferCancelled() {

    }

    @get:VisibleForTesting
    val dataProvider2:ContentDao
        get() {
            // Looked up from the ContentManager singleton on every access rather than held by the
            // task.
            return ContentManager.getInstance().getDataProvider()
        }

    private fun saveToLocalStorage() {
        try {
            val entity = dataProvider2.getFileByLocalId(uploadEntity.localId)
            entity.setIsDownloaded(true)
            transferStatusCallBack.onTransferCompleted(entity, TransferOperationType.Upload)
            // Sends the updated file entity as the only non-null item so sync listeners see the
            // change.
            val callback = ChangeCallback(null, entity, null, EntityType.File)
            syncPublisher.publish(callback)
        } catch (e: Exception) {
            logger.error(tag, "Saving to Local storage failed.", e)
            // Covers both a failed lookup and a failing callback or publish.
            reportFailure(StatusReason.UNKNOWN)
        }
    }
}
