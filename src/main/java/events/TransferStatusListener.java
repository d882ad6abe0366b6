package events;

import com.lanrilor.contentsdk.transfers.models.ITransferEntity;

/**
 * Hears about a transfer whose status changed (queued, running, paused, done, failed).
 */
public interface TransferStatusListener {

    void handleTransferStatusChange(ITransferEntity transferEntity);
}
