package com.lanrilor.contentsdk.transfers.models;

import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.TransferEntity;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.transfers.enums.TransferOperationType;
import com.lanrilor.contentsdk.transfers.enums.TransferPriority;
import com.lanrilor.contentsdk.transfers.enums.TransferSettings;

/**
 <p>
 This class represents file metadata for a file that will be downloaded from the server.
 This will reference the file metadata from a file list from a content repo
 and inherits from TransferEntity so it will behave like a file download entity.
 </p>
 */
public class DownloadEntity extends TransferEntity {

    /**
     * Constructor that creates a download entity from a file entity.
     */
    public DownloadEntity(FileEntity fileEntity, RepoType repoType, TransferSettings transferSettings) throws EntityNotFoundException {
        super(fileEntity, repoType, TransferOperationType.Download, transferSettings);
        // The hash and its algorithm come from the file entity and are set after super(...) has
        // finished.
        fileHash = fileEntity.getHash();
        hashAlgorithm = fileEntity.getHashAlgorithm();
        // Priority is taken from the file entity first. When that is null it falls back to Normal,
        // so an entity built by this constructor never has a null priority.
        this.setPriority(fileEntity.getPriority());
        if(getPriority() == null) {
            this.setPriority(TransferPriority.Normal);
        }
    }

    /**
     * Constructor that constructs a basic 'file to download' object.
     * @param fileHash - the file's hash
     * @param hashAlgorithm - the file's hashing algorithm
     */
    public DownloadEntity(String fileHash, String hashAlgorithm) {
        // Only the hash fields are set here. Everything else is left to TransferEntity's
        // no-argument constructor.
        this.fileHash = fileHash;
        this.hashAlgorithm = hashAlgorithm;
    }

    /**
     * Constructor with no required parameters.
     */
    public DownloadEntity(){
        // Empty constructor.
    }

    /**
     * Overwrites this object's fields in place, setter by setter, from any TransferEntity,
     * including an upload. The operation is copied too, so the result may say Upload. A null
     * source throws NullPointerException.
     */
    public void copyObject(TransferEntity sourceObject) {
        setId(sourceObject.getId());
        setLocalId(sourceObject.getLocalId());
        setPriority(sourceObject.getPriority());
        setOperation(sourceObject.getOperation());
        setStatus(sourceObject.getStatus());
        setPercentageCompletion(sourceObject.getPercentageCompletion());
        setLink(sourceObject.getLink());
        setName(sourceObject.getName());
        setRepoType(sourceObject.getRepoType());
        setRepositoryId(sourceObject.getRepositoryId());
        setLogicalPath(sourceObject.getLogicalPath());
        setFolderID(sourceObject.getFolderID());
        setReason(sourceObject.getReason());
        setFileSize(sourceObject.getFileSize());
        setTransferSettings(sourceObject.getTransferSettings());
        setIsCancelled(sourceObject.isCancelled());
        setIsPauseResumeAllowed(sourceObject.getIsPauseResumeAllowed());
        setTotalBytesTransferred(sourceObject.getTotalBytesTransferred());
        setEntityType(sourceObject.getEntityType());
        // The hash fields go through the overridden setters below, which write the inherited
        // fields directly.
        setFileHash(sourceObject.getFileHash());
        setHashAlgorithm(sourceObject.getHashAlgorithm());
        setRepositoryCredentials(sourceObject.getRepositoryCredentials());
        setContentId(sourceObject.getContentId());
    }

    @Override
    public String getFileHash() {
        return fileHash;
    }

    @Override
    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    @Override
    public void setFileHash(String fileHash) {this.fileHash = fileHash;}

    @Override
    public void setHashAlgorithm(String hashString) {this.hashAlgorithm = hashString;}
}
