/*
 * Declares storage for TransferEntity records: lookups by id or FileLocalId, listings, and single
 * and bulk saves, updates and deletes. deleteTransferByFileLocalId deletes by file key without
 * needing a loaded entity.
 */
package app.content4;

import com.lanrilor.contentsdk.entities.FileLocalId;
import com.lanrilor.contentsdk.entities.TransferEntity;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;

import java.util.List;

import annotation2.NonNull2;
import annotation2.Nullable;

public interface TransferDao {

    // Queries
    TransferEntity getTransferById(Long id);

    /**
     * Takes the same Long as getTransferById but returns a list.
     */
    List<TransferEntity> getTransfersById(Long id);

    TransferEntity getTransferByFileLocalId(FileLocalId fileLocalId);

    @NonNull2
    List<TransferEntity> getTransfersByFilters(@Nullable List<DocumentTypeFilterOptions> filters);

    @Deprecated
    List<TransferEntity> getAllTransfers();

    // Change actions
    void saveTransfer(TransferEntity transferEntity);

    void saveTransfers(List<TransferEntity> transferEntities);

    void updateTransfer(TransferEntity transferEntity);

    void updateTransfers(List<TransferEntity> transferEntities);

    void deleteTransfer(TransferEntity transferEntity);

    void deleteTransfers(List<TransferEntity> transferEntities);

    void deleteTransferByFileLocalId(FileLocalId fileLocalId);
}
