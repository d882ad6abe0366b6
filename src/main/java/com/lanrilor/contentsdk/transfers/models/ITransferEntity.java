package com.lanrilor.contentsdk.transfers.models;

import com.lanrilor.contentsdk.entities.FileLocalId;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.TransferEntity;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.transfers.enums.TransferOperationType;
import com.lanrilor.contentsdk.transfers.enums.TransferStatus;

import androidx.annotation.NonNull;

/**
 * Read-only view of a file transfer. This interface declares only
 * getters and a copy method, no mutation methods for TransferEntity.
 *
 */

public interface ITransferEntity extends IEntity<TransferEntity> {
    /**
     * status of the file being transferred.
     * @return The transfer status.
     */
    TransferStatus getStatus();

    /**
     * @return the file size in bytes being transferred.
     */
    long getFileSize();

    /**
     * Determines what percentage of the file transfer is complete.
     * @return percentage.
    */
    int getProgress();

    /**
     * if the transfer is a download or upload.
     * @return the type of operation this transfer is (download or upload)
     */
    TransferOperationType getOperation();

    /**
     * @return The local ID for ths file.
     */
    @Override
    FileLocalId getLocalId();

    /**
     * The reason for the current status of the file transfer.
     * @return the 'StatusReason'
     */
    @NonNull
    StatusReason getStatusReason();

    /**
     * @return The link to the file.
    */
    @Override
    String getLink();

    /**
     * @return Name of the file.
     */
    @Override
    String getName();

    /**
     * Retrieve the type of repository for the content.
     * @return the repository type.
    */
    RepoType getRepoType();

    /**
     * @return if the transfer supports pause/resume operation.
     */
    boolean isPauseResumeAllowed();

    /**
     * @return the identifier of the repository to which the transfer operation is connected.
     */
    long getRepositoryId();

    /**
     * @return the logical file path.
     */
    String getLogicalFilePath();

    /**
     * returns id for the folder location.
     * @return folder id.
     */
    long getFolderID();

    /**
     * @return an object copy of this class.
     */
    ITransferEntity copy();
}
