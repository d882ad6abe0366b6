package transferfactory;

import com.lanrilor.contentsdk.entities.TransferEntity;

import content.TransferTask;
import transfer.TransferStatusCallback;

/**
 * Makes the task that runs one queued transfer (an upload or a download) for the TransferManager;
 * the task reports its completion to the callback.
 */
public interface TransferOperationFactory {

    TransferTask create(TransferEntity transferEntity, TransferStatusCallback callback);
}
