package ordering;

import com.lanrilor.contentsdk.entities.TransferEntity;

import java.util.Comparator;

/**
 * Order of TransferManager's pending queue: the transfer of higher priority is taken first
 * (TransferPriority: a higher value goes first).
 */
public class TransferComparator implements Comparator<TransferEntity> {

    @Override
    public int compare(TransferEntity first, TransferEntity second) {
        return Integer.compare(second.getPriority().getValue(), first.getPriority().getValue());
    }
}
