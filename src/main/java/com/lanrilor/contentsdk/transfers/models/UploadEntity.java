package com.lanrilor.contentsdk.transfers.models;

import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.entities.TransferEntity;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.transfers.enums.TransferOperationType;
import com.lanrilor.contentsdk.transfers.enums.TransferPriority;
import com.lanrilor.contentsdk.transfers.enums.TransferSettings;

/**
 * Class to define a file to be uploaded to a remote server
 * Based off of the {@link TransferEntity} entity
 */
public class UploadEntity extends TransferEntity {

    /**
     * Constructor for UploadEntity.
     *
     * @param fileEntity - the file to be uploaded
     * @param repoType - Repository associated with this transfer operation
     * @throws EntityNotFoundException
     */
    public UploadEntity(FileEntity fileEntity, RepoType repoType, TransferSettings transferSettings) throws EntityNotFoundException {
        super(fileEntity, repoType, TransferOperationType.Upload, transferSettings);
        // Uploads are always Critical. Downloads take their priority from the file entity instead.
        this.setPriority(TransferPriority.Critical);
    }

    /**
     * UploadEntity Constructor with Credentials Stamping
     * @param fileEntity
     * @param repoType
     * @param transferSettings
     * @param credentials
     * @throws EntityNotFoundException
     */
    public UploadEntity(FileEntity fileEntity, RepoType repoType, TransferSettings transferSettings, RepositoryCredentials credentials) throws EntityNotFoundException {
        // Repeats the first constructor's steps rather than delegating to it. Priority and
        // credentials are set after super(...), so they replace whatever the superclass assigned.
        // The credentials are stored as given, null included.
        super(fileEntity, repoType, TransferOperationType.Upload, transferSettings);
        this.setPriority(TransferPriority.Critical);
        this.setRepositoryCredentials(credentials);
    }
}
