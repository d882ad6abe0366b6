package events;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.transfers.enums.TransferOperationType;

/**
 * Published by TransferManager when an upload or download of a file has finished: the file and
 * the kind of transfer.
 */
public class TransferOperationEvent {

    private FileEntity fileEntity;
    private TransferOperationType operation;

    public FileEntity getFileEntity() {
        return fileEntity;
    }

    public void setFileEntity(FileEntity fileEntity) {
        this.fileEntity = fileEntity;
    }

    public TransferOperationType getOperation() {
        return operation;
    }

    public void setOperation(TransferOperationType operation) {
        this.operation = operation;
    }
}
