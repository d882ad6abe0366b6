package tasks;

import android.os.AsyncTask;

import com.lanrilor.contentsdk.entities.TransferEntity;
import com.lanrilor.contentsdk.transfers.enums.TransferStatus;
import com.lanrilor.contentsdk.transfers.models.StatusReason;

import java.net.HttpURLConnection;

import app.logging.Logger2;
import hmac.InvalidHmacHandler;
import http.HttpClientFactory;
import storage.DocumentStorage;
import transfer.HttpTransferRequest;
import transfer.TransferStatusCallback;
import transferstatus.TransferStatusPublisher;

/**
 * One upload or download of a transfer entity, run in the background. The entity's status is
 * published to the app's event bus, where the transfer manager hears it
 * (handleTransferStatusChange): a completed, failed or cancelled transfer ends there, a paused one
 * waits. A task ending on its own publishes the entity once, in onPostExecute.
 *
 * @param <T> the entity moved: a DownloadEntity or an UploadEntity
 */
public abstract class BaseTransferTask<T extends TransferEntity> extends AsyncTask<T, Integer, Boolean> implements InvalidHmacHandler {

    public static final String TAG = "BaseTransferTask";

    public final TransferStatusPublisher mPublisher;
    public final Logger2 mLogger;
    public final T mTransferEntity;
    public final DocumentStorage mFileStorage;
    public final HttpClientFactory mHttpClient;
    public final TransferStatusCallback mTransferStatusCallback;
    /** The request running now, kept so that a cancel can stop it. */
    public HttpTransferRequest mHttpRequest;
    /** Why the transfer failed; UNKNOWN until a failure says more. */
    public StatusReason mFailureReason = StatusReason.UNKNOWN;

    public BaseTransferTask(TransferStatusPublisher publisher, Logger2 logger, T transferEntity, DocumentStorage fileStorage,
                            HttpClientFactory httpClient, TransferStatusCallback transferStatusCallback) {
        mPublisher = publisher;
        mLogger = logger;
        mTransferEntity = transferEntity;
        mFileStorage = fileStorage;
        mHttpClient = httpClient;
        mTransferStatusCallback = transferStatusCallback;
    }

    /** Publishes the entity with its current status. */
    public void notifyStatusChanged() {
        mPublisher.publish(mTransferEntity);
    }

    /** Marks the transfer failed for the reason given; the end of the task publishes it. */
    public void failTransfer(StatusReason reason) {
        mFailureReason = reason;
        mTransferEntity.setStatus(TransferStatus.Failed);
        mTransferEntity.setStatusReason(reason);
    }

    /**
     * Only 200 and 206 count as success. Any other code fails the transfer: 401 as UN_AUTHORIZED,
     * the rest as UNKNOWN.
     */
    public boolean handleResponseCode(int responseCode) {
        if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
            return true;
        }
        mLogger.error(TAG, "Unacceptable response from server: " + responseCode);
        failTransfer(responseCode == HttpURLConnection.HTTP_UNAUTHORIZED ? StatusReason.UN_AUTHORIZED : StatusReason.UNKNOWN);
        return false;
    }

    /** The server asked for authentication; a task that cannot sign in again fails as UN_AUTHORIZED. */
    public boolean handleAuthRequired(int responseCode) {
        failTransfer(StatusReason.UN_AUTHORIZED);
        return false;
    }

    /** True once the task or its entity has been cancelled. */
    public boolean isTransferCancelled() {
        return isCancelled() || mTransferEntity.isCancelled();
    }

    public void setCancelled(boolean cancelled) {
        mTransferEntity.setCancelled(cancelled);
    }

    /** Stops the transfer (the transfer manager's cancel and pause). */
    public void cancel() {
        cancelTransfer();
    }

    /** Stops the background work; tasks that hold a request stop it too. */
    public void cancelTransfer() {
        cancel(true);
    }

    /** Called instead of onPostExecute once the task was cancelled. */
    public void onTransferCancelled() {
        mLogger.info(TAG, "Transfer cancelled: " + mTransferEntity.getName() + " status: " + mTransferEntity.getStatus());
    }

    @Override
    public void onCancelled(Boolean result) {
        onTransferCancelled();
    }

    /** A successful task completes its entity; either way the entity is published with its status. */
    @Override
    public void onPostExecute(Boolean success) {
        if (Boolean.TRUE.equals(success)) {
            mTransferEntity.setStatus(TransferStatus.Completed);
        }
        notifyStatusChanged();
    }

    @Override
    public void handleInvalidHmac() {
        mLogger.warn(TAG, "Invalid HMAC token during transfer of " + mTransferEntity.getName());
    }
}
