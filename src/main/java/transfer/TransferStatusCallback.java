package transfer;

import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.transfers.enums.TransferOperationType;

/**
 * Told by a transfer task when its upload or download of a file has finished (TransferManager):
 * the file leaves the transfer queue and the finished operation is published.
 */
public interface TransferStatusCallback {

    void onTransferOperation(FileEntity fileEntity, TransferOperationType operationType) throws IllegalConfigException, EntityNotFoundException;
}
