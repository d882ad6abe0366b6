/*
 * Holds the state of a single file transfer: which file, where it is stored, the direction,
 * priority, status, progress and byte count, plus cancel and pause/resume flags. A transfer is
 * built either from a FileEntity plus the repository type, operation and settings, or from a full
 * set of stored values through the long constructor. After that, the setters and the progress
 * methods update it as the transfer runs. copy, compare, equals and hashCode each look at a
 * different subset of the fields, so a change to one field list does not carry over to the others.
 */
package com.lanrilor.contentsdk.entities;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.transfers.enums.TransferOperationType;
import com.lanrilor.contentsdk.transfers.enums.TransferPriority;
import com.lanrilor.contentsdk.transfers.enums.TransferSettings;
import com.lanrilor.contentsdk.transfers.enums.TransferStatus;
import com.lanrilor.contentsdk.transfers.models.ITransferEntity;
import com.lanrilor.contentsdk.transfers.models.StatusReason;

import java.security.InvalidParameterException;
import java.util.UUID;

import resources.R;

import mapping.FieldName;

import annotations.NeverNull;
import annotations.MayBeNull;

public class TransferEntity
        extends BaseEntity<TransferEntity>
        implements ITransferEntity
{
    @FieldName(name="id")
    private Long id;

    @FieldName(name="contentId")
    private Long contentId;

    @FieldName(name="localId")
    private FileLocalId localId;

    /**
     * New transfers start at Low priority unless the FileEntity constructor or setPriority
     * replaces it.
     */
    @FieldName(name="priority")
    private TransferPriority priority = TransferPriority.Low;

    @FieldName(name="transferOperation")
    private TransferOperationType operation;

    /**
     * Starts as None, and none of the constructors that take a FileEntity or no arguments change
     * it.
     */
    @FieldName(name="transferStatus")
    private TransferStatus status = TransferStatus.None;

    /**
     * Holds the 0–100 value read by both getProgress and getPercentageCompletion; only setProgress
     * checks the range.
     */
    @FieldName(name="percentageCompletion")
    private int percentageCompletion = 0;

    @FieldName(name="link")
    private String link;

    @FieldName(name="name")
    private String name;

    @FieldName(name="repoType")
    private RepoType repoType;

    @FieldName(name="repoId")
    private long repositoryId;

    @FieldName(name="logicalPath")
    private String logicalFilePath;

    @FieldName(name="parent")
    private long folderID;

    @FieldName(name="statusReason")
    private StatusReason reason;

    @FieldName(name="size")
    private long fileSize = 0;

    @FieldName(name="transferSettings")
    private TransferSettings transferSettings;

    /**
     * Volatile, so a cancel flag written by one thread is seen by any thread that reads it during
     * the transfer.
     */
    @FieldName(name="transferCancelled")
    private volatile boolean isCancelled = false;

    @FieldName(name="REPOSITORY_CREDENTIAL")
    private RepositoryCredentials repositoryCredentials;

    /**
     * Set to true by the FileEntity constructor only for Download operations; any other operation
     * leaves it false.
     */
    @FieldName(name="pauseResumePermission")
    private boolean isPauseResumeAllowed = false;

    /**
     * Read by both getTotalBytesTransferred and getTransferredBytes; adjustActualBytesWritten
     * writes it rounded down to a multiple of 16.
     */
    @FieldName(name="totalBytesTransferred")
    private long totalBytesTransferred = 0;

    @FieldName(name="entityType")
    private EntityType entityType = EntityType.Transfer;

    @FieldName(name="hash")
    protected String fileHash;

    @FieldName(name="hashAlgorithm")
    protected String hashAlgorithm;

    @FieldName(name="cbaEnabled")
    protected boolean cbaEnabled;

    @FieldName(name="saveAsUpload")
    protected boolean saveAsUpload;


    /**
     * Intentionally empty: a transfer has no local-only fields to carry over from another
     * instance, whatever the second argument.
     */
    @Override
    public void copyLocalInfo(TransferEntity transfer)
    {
      //nothing copied local info for TransferEntity
    }

    @Override
    public boolean compare(TransferEntity source, boolean compareServerInfoOnly)
    {
        // localId is compared with ==, so two transfers match only if they hold the very same
        // FileLocalId instance and have operations with equal numeric values;
        // compareServerInfoOnly is ignored.
        return (this.localId == source.getLocalId()) && (this.operation.getValue() == source.getOperation().getValue());
    }

    @Override
    public TransferEntity copy() {
        // Copies identity, location, size, operation, status, reason, progress and the
        // pause/resume flag. contentId, localId, transferSettings, cancel state, credentials, byte
        // count, hash fields and the cba/saveAsUpload flags keep the defaults of a new instance.
        TransferEntity copy = new TransferEntity();

        copy.setId(this.id);
        copy.setPriority(this.priority);
        copy.setLink(this.link);
        copy.setName(this.name);
        copy.setRepoType(this.repoType);
        copy.setRepositoryId(this.repositoryId);
        copy.setLogicalFilePath(this.logicalFilePath);
        copy.setFolderID(this.folderID);
        copy.setFileSize(this.fileSize);
        copy.setIsPauseResumeAllowed(this.isPauseResumeAllowed);
        copy.setEntityType(this.entityType);
        copy.setOperation(this.operation);
        copy.setStatus(this.status);
        copy.setStatusReason(this.reason);
        copy.setPercentageCompletion(this.percentageCompletion);

        return copy;
    }

    public TransferEntity(FileEntity file, RepoType repoType, TransferOperationType operation, TransferSettings transferSettings) throws EntityNotFoundException
    {
        // Throws EntityNotFoundException with the entity_null resource string and
        // ErrorCode.ENTITY_NULL when no file is given, before any field is set.
        if (file == null)
        {
            throw new EntityNotFoundException( ContentApplication.getAppContext().getResources().getString(R.string.entity_null), ErrorCode.ENTITY_NULL, ContentModule.TRANSFER, EntityType.File);
        }
        setContentId(file.getId());
        setLocalId(file.getLocalId());
        setName(file.getName());
        setLink(file.getLink());
        setRepositoryId(file.getRepositoryId());
        setSaveAsUpload(file.getSaveAsUpload());
        // For AwContent repositories the parent is the first entry of the file's category list, so
        // that list must be non-empty. Other repositories take the file's folder id directly.
        if (repoType == RepoType.AwContent)
            setFolderID(file.getCategories().getCategoryList().get(0).longValue());
        else
            setFolderID(file.getFolderId());
        setOperation(operation);
        setRepoType(repoType);
        setLogicalFilePath(file.getLogicalPath());
        // A new transfer starts with reason UNKNOWN, while status keeps its field default None.
        setStatusReason(StatusReason.UNKNOWN);
        setFileSize(file.getSize());
        setTransferSettings(transferSettings);

        // Only downloads may be paused and resumed; for example, an Upload operation leaves
        // isPauseResumeAllowed false.
        if (operation == TransferOperationType.Download)
        {
            this.isPauseResumeAllowed = true;
        }
        else this.isPauseResumeAllowed = false;



        this.entityType = EntityType.Transfer;
    }

    @Override
    public FileLocalId getLocalId() {
        return localId;
    }

    @Override
    public boolean hasNameChanged(TransferEntity entityToCompareWith) {
        // Reports a change when exactly one of the two names is null, or when both are set and
        // differ by equals; two equal names, or two null names, give false.
        if ((this.getName() != null && entityToCompareWith == null)
                || (this.getName() == null && entityToCompareWith.getName() != null))
            return true;

        if (entityToCompareWith.getName() == null && this.getName() != null)
            return true;

        if (!this.getName().equals(entityToCompareWith.getName()))
            return true;
        return false;
    }

    /**
     * Restores a transfer from a complete set of stored values, including cancel state,
     * credentials, byte count and hash details that the FileEntity constructor never sets.
     */
    public TransferEntity(final Long id,
                          final Long contentId,
                          final FileLocalId localId,
                          final TransferPriority priority,
                          final TransferOperationType operation,
                          final TransferStatus status,
                          final int percentageCompletion,
                          final String link,
                          final String name,
                          final RepoType repoType,
                          long repositoryId,
                          String logicalFilePath,
                          long folderID,
                          StatusReason reason,
                          final long fileSize,
                          final TransferSettings transferSettings,
                          final boolean isCancelled,
                          final RepositoryCredentials repositoryCredentials, final boolean isPauseResumeAllowed,
                               final long totalBytesTransferred, EntityType entityType,String hash,String hashAlgorithm,boolean cbaEnabled, boolean saveAsUpload)
    {
        // This default is overwritten a few lines later by the entityType argument, so a caller
        // passing null leaves entityType null.
        this.entityType = EntityType.Transfer;
        this.id = id;
        this.contentId = contentId;
        this.localId = localId;
        this.priority = priority;
        this.operation = operation;
        this.status = status;
        this.percentageCompletion = percentageCompletion;
        this.link = link;
        this.name = name;
        this.repoType = repoType;
        this.repositoryId = repositoryId;
        this.logicalFilePath = logicalFilePath;
        this.folderID = folderID;
        this.reason = reason;
        this.fileSize = fileSize;
        this.transferSettings = transferSettings;
        this.isCancelled = isCancelled;
        this.repositoryCredentials = repositoryCredentials;
        this.isPauseResumeAllowed = isPauseResumeAllowed;
        this.totalBytesTransferred = totalBytesTransferred;
        this.entityType = entityType;
        this.fileHash = hash;
        this.hashAlgorithm = hashAlgorithm;
        this.cbaEnabled = cbaEnabled;
        this.saveAsUpload = saveAsUpload;

    }

    /**
     * Leaves every field at its declared default (Low priority, None status, zero progress and
     * size) with entityType Transfer, ready to be filled through the setters.
     */
    public TransferEntity()
    {
        entityType = EntityType.Transfer;
    }

    /**
     * Rounds the count down to a multiple of 16 before storing it as the transferred total; for
     * example, 1000 gives 1000 − 8 = 992, and 15 gives 0.
     */
    public void adjustActualBytesWritten(long actualBytesWritten)
    {
        // round down to a whole number of 16-byte blocks
        actualBytesWritten = actualBytesWritten - actualBytesWritten % 16;

        setTransferredBytes(actualBytesWritten);
    }


    @Override
    public boolean equals(@MayBeNull Object otherEntity)
    {
        // Any non-TransferEntity or null argument falls through to false.
        if ( otherEntity != null && otherEntity instanceof TransferEntity) {

            TransferEntity other = (TransferEntity) otherEntity;

            // The ids must both be null or be equal; the != check lets the same Long instance
            // through without calling equals.
            if (this.id == null && other.id != null)
                return false;
            else if (this.id != other.id && !this.id.equals(other.id) )
                return false;
            else if (this.priority.equals(other.priority) &&
                    this.link.equals(other.link) &&
                    this.name.equals(other.name) &&
                    this.repoType.equals(other.repoType) &&
                    this.repositoryId == other.repositoryId &&
                    this.logicalFilePath.equals(other.logicalFilePath) &&
                    this.folderID == other.folderID &&
                    this.fileSize == other.fileSize &&
                    this.isPauseResumeAllowed == other.isPauseResumeAllowed &&
                    this.entityType.equals(other.entityType) &&
                    this.operation.equals(other.operation))
                return true;

        }

        return false;
    }

    public boolean getCbaEnabled() {
        return cbaEnabled;
    }

    public Long getContentId()
    {
        return contentId;
    }

    @Override
    public EntityType getEntityType()
    {
        return entityType;
    }

    public String getFileHash() {
        return fileHash;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    @Override
    public long getFolderID() {
        return folderID;
    }

    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    @Override
    public Long getId() {
        return id;
    }

    public boolean getIsCancelled() {
        return isCancelled;
    }

    public boolean getIsPauseResumeAllowed() {
        return isPauseResumeAllowed;
    }

    @Override
    public String getLink() {
        return link;
    }

    @Override
    public UUID getLocalIdAsUUID() {
        // Unwraps the stored FileLocalId into its UUID; localId must have been set first.
        return localId.getValue();
    }

    @Override
    public String getLogicalFilePath() {
        return logicalFilePath;
    }

    @Override
    public String getLogicalPath() {
        // Same field as getLogicalFilePath, exposed under the interface's name.
        return logicalFilePath;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public TransferOperationType getOperation() {
        return operation;
    }

    public int getPercentageCompletion() {
        return percentageCompletion;
    }

    public TransferPriority getPriority() {
        return priority;
    }

    @Override
    public int getProgress() {
        // Same value as getPercentageCompletion.
        return percentageCompletion;
    }

    public StatusReason getReason() {
        return reason;
    }

    @Override
    public RepoType getRepoType() {
        return repoType;
    }

    public RepositoryCredentials getRepositoryCredentials() {
        return repositoryCredentials;
    }

    @Override
    public long getRepositoryId() {
        return repositoryId;
    }

    public boolean getSaveAsUpload() {
        return saveAsUpload;
    }

    @Override
    public TransferStatus getStatus() {
        return status;
    }

    /**
     * Returns the same field as getReason; the FileEntity constructor sets it to UNKNOWN, while
     * the no-argument and full constructors leave it as given.
     */
    @Override
    @NeverNull
    public StatusReason getStatusReason() {
        return reason;
    }

    public long getTotalBytesTransferred() {
        return totalBytesTransferred;
    }

    public TransferSettings getTransferSettings() {
        return transferSettings;
    }

    public long getTransferredBytes() {
        return totalBytesTransferred;
    }

    @Override
    public int hashCode() {
        int result = 1;

        // Folds the id into the hash only when one is present, then mixes in each further field
        // with the usual multiply-by-31 step. For example, starting at 1 with an id whose hash is
        // 5 gives 31·1 + 5 = 36 before contentId is added.
        result = (id != null) ? 31 * result + id.hashCode() : result;
        // contentId, priority, name, repoType, logicalFilePath, entityType, operation and link are
        // dereferenced directly, so each must be non-null before hashCode is called.
        result = 31 * result + contentId.hashCode();
        result = 31 * result + priority.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + repoType.hashCode();
        result = 31 * result + Long.valueOf(repositoryId).hashCode();
        result = 31 * result + logicalFilePath.hashCode();
        result = 31 * result + Long.valueOf(folderID).hashCode();
        result = 31 * result + Long.valueOf(fileSize).hashCode();
        result = 31 * result + Boolean.valueOf(isPauseResumeAllowed).hashCode();
        result = 31 * result + entityType.hashCode();
        result = 31 * result + operation.hashCode();
        result = 31 * result + link.hashCode();

        return result;
    }

    /**
     * Reads the volatile flag, so a cancel set on another thread is visible here.
     */
    public boolean isCancelled()
    {
        return isCancelled;
    }

    @Override
    public boolean isPauseResumeAllowed()
    {
        return isPauseResumeAllowed;
    }

    /**
     * Same effect as setIsCancelled; both write the volatile cancel flag.
     */
    public void setCancelled(boolean isCancelled)
    {
        this.isCancelled = isCancelled;
    }

    public void setCbaEnabled(boolean cbaEnabled) {
        this.cbaEnabled = cbaEnabled;
    }

    public void setContentId(Long contentId)
    {
        this.contentId = contentId;
    }


    public void setEntityType(EntityType entityType)
    {
        this.entityType = entityType;
    }

    public void setFileHash(String hash) {
        this.fileHash = hash;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFolderID(long folderID) {
        this.folderID = folderID;
    }

    public void setHashAlgorithm(String hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsCancelled(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    public void setIsPauseResumeAllowed(boolean isPauseResumeAllowed) {
        this.isPauseResumeAllowed = isPauseResumeAllowed;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocalId(FileLocalId localId)
    {
        this.localId = localId;
    }

    @Override
    public void setLocalIdAsUUID(UUID localIdAsUUID)
    {
        // Wraps the UUID in a new FileLocalId, so the result is a different instance from any held
        // elsewhere, and compare's == check will not match it.
        this.localId = new FileLocalId(localIdAsUUID);
    }

    public void setLogicalFilePath(String logicalFilePath) {
        this.logicalFilePath = logicalFilePath;
    }

    @Override
    public void setLogicalPath(String path) {
        // Same field as setLogicalFilePath.
        this.logicalFilePath = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperation(TransferOperationType operation) {
        this.operation = operation;
    }

    /**
     * Stores the value without range checking, unlike setProgress.
     */
    public void setPercentageCompletion(int percentageCompletion) {
        this.percentageCompletion = percentageCompletion;
    }

    public void setPriority(TransferPriority priority) {
        this.priority = priority;
    }

    /**
     * Rejects values outside 0–100 with InvalidParameterException and leaves the old progress in
     * place; for example, 100 is stored but 101 or −1 throws.
     */
    public void setProgress(int progress) {
        if (progress < 0 || progress > 100) {
            throw new InvalidParameterException();
        }
        this.percentageCompletion = progress;
    }

    /**
     * Same field as setStatusReason.
     */
    public void setReason(StatusReason reason) {
        this.reason = reason;
    }

    public void setRepoType(RepoType repoType) {
        this.repoType = repoType;
    }

    public void setRepositoryCredentials(RepositoryCredentials iRepositoryCredentials) {
        this.repositoryCredentials = iRepositoryCredentials;
    }

    public void setRepositoryId(long repositoryId) {
        this.repositoryId = repositoryId;
    }

    public void setSaveAsUpload(boolean saveAsUpload) {
        this.saveAsUpload = saveAsUpload;
    }

    public void setStatus(TransferStatus status) {
        this.status = status;
    }

    public void setStatusReason(StatusReason reason) {
        this.reason = reason;
    }

    public void setTotalBytesTransferred(long totalBytesTransferred) {
        this.totalBytesTransferred = totalBytesTransferred;
    }

    public void setTransferSettings(TransferSettings transferSettings) {
        this.transferSettings = transferSettings;
    }

    /**
     * Same field as setTotalBytesTransferred; adjustActualBytesWritten stores its rounded value
     * through this setter.
     */
    public void setTransferredBytes(long transferredBytes) {
        this.totalBytesTransferred = transferredBytes;
    }
}
