package app.content.store;

import com.lanrilor.contentsdk.entities.DaoSession;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FileLocalId;
import com.lanrilor.contentsdk.entities.TransferEntity;
import com.lanrilor.contentsdk.entities.TransferEntityDao;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;
import com.lanrilor.contentsdk.enums.FileType;

import app.content4.TransferDao;
import app.logging.Logger2;
import app.ui.FileTypeFilter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

/**
 * Handles all the DB related operations of managing the transfer requests
 * Can be used to check if the particular content is using transfer or update transfer in DB.
 *
 */

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class TransferDbOperation implements TransferDao {

    public final String TAG = "TransferDbOperation";
    public org.greenrobot.greendao.AbstractDao<TransferEntity, Long> transferEntityDao = null;
    public FileDataSource fileOps = null;
    public Logger2 logger;

    public TransferDbOperation(DaoSession daoSession, Logger2 logger) {
        transferEntityDao = daoSession.getTransferEntityDao();
        this.fileOps = new FileDataSource(daoSession, logger);
        this.logger = logger;
    }

    /**
     * {@inheritDoc}
     *
     * @param transferEntities transfers to update
     */
    @Override
    public void updateTransfers(List<TransferEntity> transferEntities) {
        // All updates run in one transaction, so a failure applies none of them.
        transferEntityDao.updateInTx(transferEntities);
    }

    /**
     * {@inheritDoc}
     *
     * @param folderId id of the folder the transfers belong to
     * @return transfers of the folder
     */
    @Override
    public List<TransferEntity> getTransfersById(Long folderId) {
        List<TransferEntity> entities = this.transferEntityDao.queryBuilder()
                .where(TransferEntityDao.Properties.FolderID.eq(folderId)).list();

        return entities;
    }

    /**
     * {@inheritDoc}
     *
     * @param id content id of the transfer
     * @return TransferEntity
     */
    @Override
    public TransferEntity getTransferById(Long id) {
        // unique() returns null when nothing matches and throws DaoException if several transfers
        // share the content id.
        return this.transferEntityDao.queryBuilder()
                .where(TransferEntityDao.Properties.ContentId.eq(id)).unique();

    }

    /**
     * {@inheritDoc}
     *
     * @param fileLocalId local id of the transferred file
     * @return TransferEntity
     */
    @Override
    public TransferEntity getTransferByFileLocalId(FileLocalId fileLocalId) {
        // Returns null when no transfer has this local id; more than one match throws
        // DaoException.
        return this.transferEntityDao.queryBuilder()
                .where(TransferEntityDao.Properties.LocalId.eq(fileLocalId)).unique();

    }

    /**
     * {@inheritDoc}
     *
     * @param transferEntities transfers to save
     */
    @Override
    public void saveTransfers(List<TransferEntity> transferEntities) {
        this.transferEntityDao.insertInTx(transferEntities);
    }

    /**
     * {@inheritDoc}
     *
     * @param transferEntity transfer to delete
     */
    @Override
    public void deleteTransfer(TransferEntity transferEntity) {
        transferEntityDao.delete(transferEntity);
    }

    /**
     * {@inheritDoc}
     *
     * @return List<TransferEntity>
     */
    @Override
    @NonNull
    public List<TransferEntity> getAllTransfers() {
        return getTransferQuery().list();
    }

    /**
     * Returns the File Entity for a particular content Id
     *
     * @param contentId content id of the file
     * @return FileEntity
     */
    @Nullable
    public FileEntity getFileById(Long contentId) {
        return fileOps.getFileById(contentId);
    }

    /**
     * This is the query builder to get the transfer entities
     *
     * @return query builder ordered by descending priority
     */
    @NonNull
    public final org.greenrobot.greendao.query.QueryBuilder<TransferEntity> getTransferQuery() {
        // Every full transfer list from this class starts from this builder, so callers get the
        // highest priority first.
        return transferEntityDao.queryBuilder().orderDesc(TransferEntityDao.Properties.Priority);

    }

    /**
     * Get transfers based on DocumentTypeFilterOptions
     *
     * @param fileTypes file types to filter by
     * @return List<TransferEntity>
     */
    @NonNull
    @Override
    public List<TransferEntity> getTransfersByFilters(@Nullable List<DocumentTypeFilterOptions> fileTypes) {
        // A null or empty filter returns every transfer, highest priority first.
        if (fileTypes == null || fileTypes.isEmpty()) {
            return getTransferQuery().list();
        } else
            return getFilteredTransfers(fileTypes);
    }

    /**
     * Save the transfer entity in the DB
     *
     * @param transfer transfer to save
     */
    @Override
    public void saveTransfer(TransferEntity transfer) {
        transferEntityDao.insert(transfer);
    }

    /**
     * Delete a list of transfer entities in the DB
     *
     * @param transfers transfers to delete
     */
    @Override
    public void deleteTransfers(List<TransferEntity> transfers) {
        transferEntityDao.deleteInTx(transfers);
    }

    /**
     * Delete a transfer by File Local Id
     *
     * @param fileLocalId local id of the transferred file
     */
    @Override
    public void deleteTransferByFileLocalId(FileLocalId fileLocalId) {
        TransferEntity entity = getTransferByFileLocalId(fileLocalId);
        if (entity != null) {
            // contentId is the key passed to deleteByKey. An unknown fileLocalId deletes nothing.
            transferEntityDao.deleteByKey(entity.getContentId());
        }
    }

    /**
     * Update the transfer entity in the DB
     *
     * @param transfer transfer to update
     */
    @Override
    public void updateTransfer(TransferEntity transfer) {
        transferEntityDao.update(transfer);
    }

    /**
     * Returns the transfers whose file type matches one of the given filter options
     *
     * @param fileTypes file types to filter by
     * @return List<TransferEntity>
     */
    @NonNull
    private List<TransferEntity> getFilteredTransfers(@NonNull List<DocumentTypeFilterOptions> fileTypes) {
        // Each option expands to file types. Duplicates across options do no harm, since the list
        // is only used with contains.
        List<FileType> acceptedFileTypes = new ArrayList<>();
        for (DocumentTypeFilterOptions fileType : fileTypes) {
            acceptedFileTypes.addAll(FileTypeFilter.INSTANCE.getFileTypes(fileType));
        }

        // Filtering walks this priority-ordered list, so the filtered result keeps descending
        // priority.
        List<TransferEntity> transferDetails = getTransferQuery().list();
        // If the options expand to no file types at all, every transfer is returned unfiltered
        // rather than none.
        if (!acceptedFileTypes.isEmpty()) {
            List<TransferEntity> filteredList = new ArrayList<>();
            for (TransferEntity transferEntity : transferDetails) {

                // Runs one file lookup per transfer. A transfer whose file is not found is dropped
                // from the filtered result.
                FileEntity fileEntity = getFileById(transferEntity.getContentId());
                if (fileEntity != null && acceptedFileTypes.contains(fileEntity.getType())) {
                    filteredList.add(transferEntity);
                }
            }

            logger.log(TAG, "Returning filtered transfer entities");
            return filteredList;
        } else {
            logger.log(TAG, "Returning transfer entities without filter");
            return transferDetails;
        }

    }
}
