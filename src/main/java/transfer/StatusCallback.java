package transfer;

import androidx.annotation.NonNull;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.transfers.enums.TransferOperationType;

import app.logging.Logger2;

/**
 * The transfer status callback that TransferManager.createStatusCallback() hands out: it reports each
 * finished transfer operation to the logger it was built with.
 */
public class StatusCallback implements TransferStatusCallback {

    private static final String TAG = "StatusCallback";

    private final Logger2 logger;

    public StatusCallback(@NonNull Logger2 logger) {
        this.logger = logger;
    }

    @Override
    public void onTransferOperation(FileEntity fileEntity, TransferOperationType operationType) {
        logger.debug(TAG, "Transfer operation finished : " + operationType.name());
    }
}
