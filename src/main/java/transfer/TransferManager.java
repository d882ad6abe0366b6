/*
 * Coordinates file downloads and uploads through three in-memory structures: a priority queue of
 * pending transfers, a map from each started transfer to its task (a null task marks a paused
 * entry that still holds a concurrency slot) and a set of paused transfers. Requests are
 * validated, turned into transfer entities, stored through the content service and queued.
 * startPendingTransfers then moves queue heads into tasks while the map holds fewer entries than
 * the concurrency limit. Tasks report back through handleTransferStatusChange, which settles
 * finished transfers and starts more. Network changes either pause active work through release or
 * recover stored transfers through initialize. Upload data is always copied to local storage
 * first, after which a server upload is queued or a local one is completed at once.
 */
package transfer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.comm.exception.IllegalContentStateException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FileLocalId;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.entities.TransferEntity;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.NetworkConnectionType;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.transfers.enums.TransferMethod;
import com.lanrilor.contentsdk.transfers.enums.TransferOperationType;
import com.lanrilor.contentsdk.transfers.enums.TransferPriority;
import com.lanrilor.contentsdk.transfers.enums.TransferSettings;
import com.lanrilor.contentsdk.transfers.enums.TransferStatus;
import com.lanrilor.contentsdk.transfers.models.DownloadEntity;
import com.lanrilor.contentsdk.transfers.models.ITransferEntity;
import com.lanrilor.contentsdk.transfers.models.StatusReason;
import com.lanrilor.contentsdk.transfers.models.UploadEntity;

import app.model.NetworkStatusListener;

import app.connectivity.ConnectivityStatus;
import app.connectivity.EnvironmentInfo;
import app.content4.ContentService;
import app.logging.Logger2;
import app.prefs2.ContentPreferences;
import app.prefs2.PolicyConfiguration;

import callbacks.ChangeCallback;

import common.delivery.ContentManager;
import common.delivery.StringResources;

import content.FileTransferManager;
import content.TransferTask;

import common.delivery.EventAggregator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.UUID;

import sync.SyncPublisher;

import storage.FileHelper;

import ordering.TransferComparator;

import events.AuthResultEvent;
import events.TransferOperationEvent;
import events.TransferStatusListener;
import transferstatus.TransferStatusPublisher;

import auth.RepoAuthenticator;

import transferfactory.TransferOperationFactory;

import tasks.BaseTransferTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * Manages queued, active and paused downloads and uploads of files
 */

public class TransferManager implements FileTransferManager, TransferStatusListener, NetworkStatusListener , TransferStatusCallback {

    public final String logTag = "TransferManager";
    /**
     * Fallback limit returned by getMaxConcurrentTransfers when the configured count is below 1.
     */
    public final int MAX_CONCURRENT_TRANSFERS_DEFAULT = 100;
    /**
     * Passed as the pending queue's initial capacity, which PriorityQueue allocates at
     * construction; it is not a limit, as the queue grows beyond it.
     */
    public final int QUEUE_CAPACITY = 1000000;

    public final Logger2 logger;
    public final EventAggregator eventSubscriber;
    /**
     * Source of the connectivity and connection-type checks in isNetworkAllowed and
     * handleNetworkStatusChange.
     */
    public EnvironmentInfo environmentInfo;

    /**
     * Injected policy consulted for auto-resume in release and isNetworkAllowed and for the Cba
     * feature switch; getMaxConcurrentTransfers reads a fresh ContentPreferences instead.
     */
    @VisibleForTesting public PolicyConfiguration policyConfiguration;
    public TransferOperationFactory operationFactory;

    /**
     * Transfers waiting for a slot, ordered by TransferComparator; startPendingTransfers drains it
     * from the head, and isNotQueued keeps at most one entry per local id and operation.
     */
    @VisibleForTesting public PriorityQueue<TransferEntity> pendingQueue;

    /*
    Queued items have been added to the pending queue
    Active tasks have been initiated and have requests associated with them
    Paused tasks have been initiated and can be resumed
     */
    public HashSet<TransferEntity> pausedTransfers;
    /**
     * A null task marks a paused entry: it still counts toward activeTasks.size() and so occupies
     * a concurrency slot, but getRunningTransfers and hasTransfer skip it.
     */
    @VisibleForTesting public HashMap<TransferEntity, BaseTransferTask> activeTasks = new HashMap<>();

    /**
     * Holds the FileEntity of each upload in flight, keyed by its local id value, so completion
     * and removal callbacks that only have a transfer or a local id can publish the full file;
     * filled in uploadFile, emptied in onTransferOperation and onFileRemoved.
     */
    @VisibleForTesting public Map<UUID, FileEntity> fileByLocalId = new HashMap<>();
    public FileHelper sfFileHelper;
    public TransferStatusPublisher statusPublisher;
    public SyncPublisher syncPublisher;
    @VisibleForTesting public RepoAuthenticator repoAuthenticator;

    public TransferManager(@NonNull TransferStatusPublisher transferStatusPublisher,
                           @NonNull Logger2 logger,
                           @NonNull EventAggregator eventSubscriber,
                           @NonNull EnvironmentInfo environmentInfo,
                           @NonNull TransferOperationFactory transferOperationFactory,
                           @NonNull FileHelper sfFileHelper,
                           @NonNull SyncPublisher syncPublisher,
                           @NonNull PolicyConfiguration policyConfiguration,
                           @NonNull RepoAuthenticator repoAuthenticator) {
        this.statusPublisher = transferStatusPublisher;
        this.logger = logger;
        this.pendingQueue = new PriorityQueue<>(QUEUE_CAPACITY, new TransferComparator());
        this.eventSubscriber = eventSubscriber;
        // Registers this instance with the event aggregator, which the @Subscribe handlers below
        // depend on.
        this.eventSubscriber.register(this);
        this.pausedTransfers = new HashSet<>();
        this.environmentInfo = environmentInfo;
        this.operationFactory = transferOperationFactory;
        this.sfFileHelper = sfFileHelper;
        this.syncPublisher = syncPublisher;
        this.policyConfiguration = policyConfiguration;
        this.repoAuthenticator = repoAuthenticator;

        // Runs last because recovery uses the content service, queue, policy and factory assigned
        // above; it restarts or requeues transfers stored from an earlier session.
        initialize();

    }

    @VisibleForTesting
    public PriorityQueue<TransferEntity> getPendingQueue() {
        return pendingQueue;
    }

    /**
     * Writes a file to SF and updates DB with correct status
     */
    @VisibleForTesting @WorkerThread
    public boolean writeFileToSf(@NonNull final UploadEntity uploadEntity, @NonNull final InputStream fileReadStream) throws IllegalConfigException {

        boolean result = false;

        try {
            // Status moves to Processing and is published before the copy, so listeners see the
            // transfer as busy while the stream is written to its logical path.
            uploadEntity.setStatus(TransferStatus.Processing);
            getContentService().deleteTransfer(uploadEntity);
            publishStatus(uploadEntity);

            // Any exception from the status steps or the write is caught and logged with result
            // left false, so callers learn of failure only through the return value.
            result = sfFileHelper.writeStreamToFile(fileReadStream, uploadEntity.getLogicalFilePath());

            logger.debug(logTag, "File copy to SF result " + result);

        } catch (Exception e){
            logger.error(logTag, "Failed to write to SF", e);
        }

        // The stream is closed whether the write succeeded or not; callers hand it over here and
        // must not read it afterwards.
        try{
            fileReadStream.close();
        } catch (IOException ex){
            logger.warn(logTag, "failed to close file read stream : " + ex.getMessage());
        }

        return result;
    }

    /**
     * Publishes the file as updated to the sync publisher
     * @param fileEntity
     */
    public final void publishFileSync(@NonNull FileEntity fileEntity) {
        // The file goes in the second of ChangeCallback's three entity positions;
        // publishUploadComplete uses the first and publishFileRemoved the third.
        syncPublisher.publish(new ChangeCallback<>(null, fileEntity, null, EntityType.File));
    }


    /**
     * Validates a file, stores its transfer and uploads it according to its repository type
     *
     * @param fileEntity the file object that will be uploaded
     * @param fileReadStream the file streamer
     * @throws IllegalConfigException configuration / validation issues occur
     */
    @Override
    @WorkerThread
    public void uploadFile(@NonNull FileEntity fileEntity, @NonNull final InputStream fileReadStream) throws IllegalConfigException, EntityNotFoundException, IllegalContentStateException {

        logger.debug(logTag,"In upload request");

        // Throws EntityNotFoundException for a null file or an unknown repository before any state
        // changes.
        RepositoryEntity repoEntity = getRepositoryForFile(fileEntity);
        UploadEntity uploadEntity = createUploadEntity(fileEntity, repoEntity);
        // Validation runs before anything is stored, so a rejected upload leaves no map entry and
        // no transfer record.
        validateUpload(repoEntity, fileEntity, uploadEntity);

        // Registered before the upload starts because finishLocalUpload and uploadToServer look
        // the file up by local id to publish completion.
        fileByLocalId.put(fileEntity.getLocalId().getValue(), fileEntity);

        saveTransfer(uploadEntity);

        // Runs on the calling thread: the stream copy, and for non-server repositories the whole
        // completion, happen before uploadFile returns.
        uploadByRepoType(uploadEntity, fileReadStream);

        logger.debug(logTag,"Out upload request");
    }

    /**
     * If this is a non server repository, write the file to SF and publish it to the sync publisher
     * @param uploadEntity
     * @param fileReadStream
     * @throws IllegalConfigException
     */
    @VisibleForTesting @WorkerThread
    public void finishLocalUpload(@NonNull final UploadEntity uploadEntity, @NonNull final InputStream fileReadStream) throws IllegalConfigException {
        if(writeFileToSf(uploadEntity, fileReadStream)){
            // Relies on uploadFile having put the file into fileByLocalId under the same local id.
            FileEntity fileEntity = fileByLocalId.get(uploadEntity.getLocalId().getValue());

            // The file receives a negative id derived from the stored file count before Completed
            // is published.
            fileEntity.setId(nextNegativeId());
            uploadEntity.setStatus(TransferStatus.Completed);

            publishStatus(uploadEntity);
            publishUploadComplete(fileEntity);
        } else {
            // A failed copy goes through failTransfer, which sets Failed, publishes it and saves
            // the transfer.
            failTransfer(uploadEntity, TransferStatus.Failed);
        }
    }

    @NonNull
    public final RepositoryEntity getRepositoryForFile(@Nullable FileEntity fileEntity) throws EntityNotFoundException {
        if(fileEntity == null) {
            throw new EntityNotFoundException("Null file entity received", ErrorCode.ENTITY_NULL,
                    ContentModule.TRANSFER, EntityType.File);
        }

        // The repository is looked up by the file's repository id; a missing one raises the
        // localized repository_not_found message.
        RepositoryEntity repositoryEntity = getContentService().findRepositoryById(fileEntity.getRepositoryId());
        if (repositoryEntity == null) {

            String repositoryNotFoundMessage = ContentApplication.getAppContext().getString(StringResources.StringIds
                    .repository_not_found);

            throw new EntityNotFoundException(repositoryNotFoundMessage, ErrorCode.ENTITY_NULL,
                    ContentModule.TRANSFER, EntityType.Repository);
        }
        return repositoryEntity;
    }

    @VisibleForTesting
    public StatusCallback createStatusCallback() {
        return new StatusCallback(logger);
    }

    @VisibleForTesting
    public HashMap<TransferEntity, BaseTransferTask> getActiveTasks() {
        return activeTasks;
    }


    public final void deleteFileRecord(FileEntity fileEntity) {
        // Only a stored file has a transfer record to remove
        FileEntity savedFileEntity = getContentService().getFileById(fileEntity.getId());
        if(savedFileEntity != null) {
            getContentService().deleteTransferByFileLocalId(fileEntity.getLocalId());
        }
    }

    @Override
    public void removeFile(@Nullable FileEntity fileEntity) throws IllegalConfigException, EntityNotFoundException, ContentException {
        // Runs the full download request of setTransferPriority with Normal priority, including
        // all of its validation and exceptions.
        setTransferPriority(fileEntity, TransferPriority.Normal);
    }

    @Override
    public void cancelFileTransfer(@NonNull FileEntity fileEntity) throws IllegalConfigException, EntityNotFoundException, IllegalContentStateException {

        if(fileEntity == null){
            throw new EntityNotFoundException(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.file_entity_missing),
                    ErrorCode.ENTITY_NULL,
                    ContentModule.TRANSFER,
                    EntityType.File
            );
        }

        logger.debug(logTag,"In resume transfer " + fileEntity.getName());

        TransferEntity transferEntity = null;
        // Only the paused set is searched, matching each transfer's content id against the file's
        // id; running or queued transfers are reported as transfer_not_found.
        for (TransferEntity tent:getPausedTransfers()
                ) {
            if(tent.getContentId().equals(fileEntity.getId())){
                transferEntity = tent;
                break;
            }
        }

        if(transferEntity == null){
            throw new EntityNotFoundException(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.transfer_not_found),
                    ErrorCode.ENTITY_NULL,
                    ContentModule.TRANSFER,
                    EntityType.Transfer
            );
        }

        if(transferEntity.getStatus() != TransferStatus.Paused){
            throw createError(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.resume_not_possible),
                    ErrorCode.TRANSFER_RESUME_NOT_POSSIBLE
            );
        }

        // Both the transfer's pause-resume flag and the file storage's append support are
        // required, otherwise IllegalContentStateException with PAUSE_RESUME_NOT_ALLOWED.
        if(!transferEntity.isPauseResumeAllowed() || ! ContentManager.getInstance().getFileStorage().isAppendSupported()){
            throw new IllegalContentStateException(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.resume_not_allowed),
                    ErrorCode.PAUSE_RESUME_NOT_ALLOWED,
                    ContentModule.TRANSFER
            );
        }

        if(transferEntity.getStatus() == TransferStatus.InProgress){
            throw createError(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.transfer_already_resumed),
                    ErrorCode.TRANSFER_ALREADY_RESUMED
            );
        }

        // The paused transfer is copied into a new DownloadEntity, its map entry is removed by
        // content id, and startTransfer checks the network, drops it from the paused set and
        // executes it with a new task.
        DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.copyObject(transferEntity);
        removeActiveTransfer(downloadEntity);
        startTransfer(downloadEntity);

        logger.debug(logTag,"Out resume transfer");
    }

    public final boolean hasTransfer(TransferEntity transferEntity){
        boolean result = false;

        // Active entries count only when they hold a task, so a paused entry with a null task does
        // not count unless the same content is also pending.
        for (Map.Entry<TransferEntity, BaseTransferTask> entry:activeTasks.entrySet()
             ) {
            if (entry.getKey().getContentId().equals(transferEntity.getContentId())){
                if(entry.getValue() != null){
                    result = true;
                }
            }
        }

        // Works on an array copy of the queue; matching is by content id alone, regardless of
        // operation.
        Object[] transfers =  pendingQueue.toArray();
        for (Object trans:transfers
                ) {
            TransferEntity tent = (TransferEntity) trans;
            if (tent.getContentId().equals(transferEntity.getContentId())){
                result = true;
            }
        }
        return result;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void failTransfer(@NonNull TransferEntity transferEntity, @NonNull TransferStatus status){
        logger.warn(logTag, "Transfer failed. status : " + status);
        // The failure status is published to listeners before the transfer is saved through the
        // content service.
        transferEntity.setStatus(status);
        publishStatus(transferEntity);
        getContentService().saveTransfer(transferEntity);
    }


    /**
     * Writes the file to SF and queues it for upload to the server
     *
     * @param uploadEntity the file object that will be uploaded
     * @param fileReadStream the file streamer
     * @throws IllegalConfigException configuration / validation issues occur
     */
    @VisibleForTesting
    @WorkerThread
    public void uploadToServer(@NonNull final UploadEntity uploadEntity, @NonNull final InputStream fileReadStream) throws IllegalConfigException {
        if(writeFileToSf(uploadEntity, fileReadStream)){
            // A cancellation flagged while the file was being copied ends the transfer as
            // Cancelled instead of queueing it.
            if(uploadEntity.isCancelled()){
                failTransfer(uploadEntity, TransferStatus.Cancelled);
                return;
            }

            try {
                // enqueue either returns true or throws IllegalConfigException when the same local
                // id and operation are already pending; that throw marks the upload Failed.
                if (enqueue(uploadEntity)) {
                    // Completion is published as soon as the upload is queued, before any server
                    // task for it runs.
                    publishUploadComplete(fileByLocalId.get(uploadEntity.getLocalId().getValue()));
                } else {
                    failTransfer(uploadEntity, TransferStatus.Failed);
                }
            } catch (IllegalConfigException e) {
                failTransfer(uploadEntity, TransferStatus.Failed);
            }
        } else {
            failTransfer(uploadEntity, TransferStatus.Failed);
        }
    }

    /**
     * Checks if the file has already been downloaded locally, if so, an exception is thrown
     *
     * @param fileEntity the file to be checked for download
     * @throws IllegalConfigException if input is invalid
     */
    @VisibleForTesting
    public void checkNotDownloaded(FileEntity fileEntity) throws IllegalConfigException {
        // A null entity gives INVALID_ENTITY and a file already marked downloaded gives
        // DUPLICATE_ENTITY; createError logs the exception and returns it to be thrown.
        if (fileEntity == null) {
            throw createError(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.invalid_entity),
                    ErrorCode.INVALID_ENTITY
            );
        } else if (fileEntity.getIsDownloaded()) {
            throw createError(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.duplicate_entity),
                    ErrorCode.DUPLICATE_ENTITY);
        }
    }

    public final void validateRequest(@NonNull RepositoryEntity repositoryEntity, @NonNull final FileEntity fileEntity) throws IllegalContentStateException, IllegalConfigException {
        // Checks run in this order and the first failure throws: repository type allowed, no
        // active stored transfer for the file, not already downloaded, enough free space.
        checkRepoSupported(repositoryEntity.getType());
        checkNoActiveTransfer(fileEntity);
        checkNotDownloaded(fileEntity);
        checkStorageSpace(fileEntity);
    }

    public final void checkNoActiveTransfer(@NonNull FileEntity fileEntity) throws IllegalContentStateException {
        // Looks up the stored transfer by the file's id; Queued, Processing and InProgress count
        // as active, so a Paused, Failed or Cancelled record does not block a new request.
        TransferEntity transferEntity = getContentService().getTransferById(fileEntity.getId());
        if (transferEntity != null && isActive(transferEntity)) {

            String errorMessage = fileEntity.getId() + ": " + ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.duplicate_entity);
            logger.warn(logTag, errorMessage);

            throw new IllegalContentStateException(
                    errorMessage,
                    ErrorCode.DUPLICATE_TRANSFER,
                    ContentModule.TRANSFER
            );
        }
    }

    public void checkStorageSpace(@NonNull FileEntity fileEntity) throws IllegalContentStateException {
        long usedSpace = ContentManager.getInstance().getFileStorage().getDownloadedSize();
        // Free space is the allocation minus what is already downloaded; with 500 allocated and
        // 420 used, 80 remain, so a size of 100 throws INSUFFICIENT_STORAGE_SPACE while 80 passes.
        // If used exceeds allocated, free space is negative and any positive size throws.
        long freeSpace = ContentManager.getInstance().getFileStorage().getAllocatedSpace() - usedSpace;

        if (fileEntity.getSize() > freeSpace) {
            throw new IllegalContentStateException(ErrorCode.INSUFFICIENT_STORAGE_SPACE, ContentModule.TRANSFER);
        }
    }

    @Override
    public void resumeTransfer(@NonNull TransferEntity transferEntity) {

        // The transfer is saved through the content service before any in-memory removal.
        getContentService().saveTransfer(transferEntity);

        // Three cases: an active entry with a task is removed and its task cancelled; an active
        // entry with a null task is a paused one and is also dropped from the paused set;
        // otherwise a pending entry is removed from the queue.
        if (activeTasks.containsKey(transferEntity)) {

            BaseTransferTask job = activeTasks.get(transferEntity);
            transferEntity.setCancelled(true);

            activeTasks.remove(transferEntity);

            if (job != null) {
                job.cancel();
            } else {
                pausedTransfers.remove(transferEntity);
            }
        } else if (pendingQueue.contains(transferEntity)) {
            pendingQueue.remove(transferEntity);
        }
        // In every branch, including when the transfer is found nowhere, it ends with the
        // cancelled flag set and Cancelled published.
        markCancelled(transferEntity);
    }

    @VisibleForTesting
    public boolean existsAtPath(@NonNull String logicalPath) throws IllegalConfigException {
        // True when a stored file's name equals the given logical path.
        return getContentService().getFileByName(logicalPath) != null;
    }
    public final void completeTransfer(@NonNull ITransferEntity transferEntity){


        // The cast requires the entity delivered by the status callback to be a TransferEntity;
        // any other ITransferEntity implementation throws ClassCastException here.
        getContentService().saveTransfer((TransferEntity) transferEntity);
        // Removing it from both the active map and the paused set frees its concurrency slot,
        // which handleTransferStatusChange then refills from the queue.
        activeTasks.remove(transferEntity);
        pausedTransfers.remove(transferEntity);

        logoutOnPivdFailure(transferEntity);
    }

    @VisibleForTesting
    public void checkDuplicateUpload(@NonNull UploadEntity uploadEntity) throws IllegalConfigException {
        // Rejects an upload whose logical path already belongs to a stored file, with
        // DUPLICATE_ENTITY.
        if (existsAtPath(uploadEntity.getLogicalFilePath())) {
            throw createError(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.duplicate_entity),
                    ErrorCode.DUPLICATE_ENTITY);
        }
    }

    @VisibleForTesting @WorkerThread
    public long nextNegativeId() {
        long count = getContentService().countFiles(); // next meaningful negative value
        // Zero or more files yields -1; a negative count such as -3 yields -4, one below it.
        if (count >= 0) {
            return -1;
        } else {
            return --count;
        }
    }

    @VisibleForTesting @NonNull
    public UploadEntity createUploadEntity(@NonNull FileEntity fileEntity, @NonNull RepositoryEntity repositoryEntity) throws EntityNotFoundException {

        // Transfer method and roaming permission come from the file; the upload keeps the
        // repository's Cba flag as is, while downloads also need the policy switch through
        // applyCbaSetting.
        TransferSettings transferSettings = new TransferSettings(fileEntity.getTransferMethod(), fileEntity.getRoaming());

        UploadEntity uploadEntity = new UploadEntity(fileEntity, fileEntity.getRepoType(), transferSettings, repositoryEntity.getCredentials());
        uploadEntity.setCbaEnabled(repositoryEntity.getCbaEnabled());

        return uploadEntity;
    }

    public final boolean isActive(@NonNull TransferEntity transferEntity) {
        return transferEntity.getStatus() == TransferStatus.InProgress ||
                transferEntity.getStatus() == TransferStatus.Processing ||
                transferEntity.getStatus() == TransferStatus.Queued;
    }


    public final void validateUpload(@NonNull RepositoryEntity repositoryEntity, @NonNull final FileEntity fileEntity, @NonNull UploadEntity uploadEntity) throws IllegalContentStateException, IllegalConfigException {
        // The order decides which error is reported: duplicate path, repository type, network,
        // write permission, active transfer, then storage space.
        checkDuplicateUpload(uploadEntity);
        checkRepoSupported(repositoryEntity.getType());

        // When offline with auto-resume off, isNetworkAllowed has already cancelled and published
        // this upload before NETWORK_PROBLEM is thrown.
        if (!isNetworkAllowed(uploadEntity)) {

            String noNetworkMessage = fileEntity.getId() + ": " + ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.upload_network_problem);
            logger.warn(logTag, noNetworkMessage);

            throw createError(
                    noNetworkMessage,
                    ErrorCode.NETWORK_PROBLEM
            );
        } else if (!repositoryEntity.getAllowWrite()) {

            String repoWriteDisabledMessage = fileEntity.getId() + ": " + ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.duplicate_entity);
            logger.warn(logTag, repoWriteDisabledMessage);

            throw createError(
                    repoWriteDisabledMessage,
                    ErrorCode.NON_WRITABLE_REPOSITORY
            );
        }
        checkNoActiveTransfer(fileEntity);
        checkStorageSpace(fileEntity);
    }

    @VisibleForTesting
    public void logoutOnPivdFailure(@NonNull ITransferEntity transferEntity){
        // Only a Failed transfer whose reason is PIVD_MANAGER_NOT_CONFIGURED logs its repository
        // out; a logout error is logged and not rethrown.
        if(transferEntity.getStatus() == TransferStatus.Failed && transferEntity.getStatusReason() == StatusReason.PIVD_MANAGER_NOT_CONFIGURED) {
            RepositoryEntity repositoryEntity = getContentService().findRepositoryById(transferEntity.getRepositoryId());
            try {
                repoAuthenticator.logout(Collections.singletonList(repositoryEntity));
            } catch (ContentException e) {
                logger.warn(logTag, "Exception when trying to log out repository with id " + transferEntity.getRepositoryId() + e.getMessage());
            }
        }
    }

    public final void markPaused(@NonNull TransferEntity transferEntity) {
        // The Paused status and cancelled flag stop the entry from running, while the task object
        // itself is not called here.
        transferEntity.setStatus(TransferStatus.Paused);
        transferEntity.setCancelled(true);
        pausedTransfers.add(transferEntity);
        // Replacing the task with null keeps the entry in activeTasks, so it still takes a
        // concurrency slot and can later be found by removeActiveTransfer.
        activeTasks.put(transferEntity, null);
        getContentService().deleteTransfer(transferEntity);
        logger.debug(logTag, transferEntity.getName() + " paused");
    }

    @Override
    public void clearFileCache(@NonNull FileEntity fileEntity) {
        throw new IllegalStateException("This method is not implemented yet");
    }

    @VisibleForTesting
    public ContentService getContentService() {
        // Fetched from the ContentManager singleton on each call rather than held in a field.
        return ContentManager.getInstance().getRepositoryStore();
    }

    /**
     * Restarts a paused or interrupted transfer if the network allows it
     *
     * @param transferEntity
     */
    @VisibleForTesting
    public void startTransfer(@NonNull TransferEntity transferEntity) throws IllegalContentStateException {
            // When offline with auto-resume off, isNetworkAllowed cancels the transfer before this
            // throws NETWORK_PROBLEM.
            if (!isNetworkAllowed(transferEntity)) {
                throw new IllegalContentStateException(
                        ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.resume_network_problem),
                        ErrorCode.NETWORK_PROBLEM,
                        ContentModule.TRANSFER
                );
            }
            // Leaves the paused set first; executeTransfer then puts it into activeTasks with a
            // new task without checking the concurrency limit.
            pausedTransfers.remove(transferEntity);
            executeTransfer(transferEntity);
    }


    @Override
    public void refreshFile(@NonNull FileEntity fileEntity) throws IllegalConfigException, EntityNotFoundException {

        logger.debug(logTag,"In pause transfer");

        if(fileEntity == null){
            throw new EntityNotFoundException(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.file_entity_invalid),
                    ErrorCode.ENTITY_NULL,
                    ContentModule.TRANSFER,
                    EntityType.File
            );
        }

        TransferEntity transferEntity = null;
        // Only entries holding a task are searched, matching content id against the file id, so an
        // already paused transfer reports transfer_not_found.
        for (TransferEntity tent:getRunningTransfers()
        ) {
            if(tent.getContentId().equals(fileEntity.getId())){
                transferEntity = tent;
                break;
            }
        }

        if(transferEntity == null){
            throw new EntityNotFoundException(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.transfer_not_found),
                    ErrorCode.ENTITY_NULL,
                    ContentModule.TRANSFER,
                    EntityType.Transfer
            );
        }

        // Only in progress transfers can be paused
        if(transferEntity.getStatus() == TransferStatus.InProgress
                && activeTasks.get(transferEntity) != null){
                // Pausing needs the transfer's pause-resume flag and append support in file
                // storage; otherwise PAUSE_RESUME_NOT_ALLOWED.
                if(transferEntity.isPauseResumeAllowed()
                        && ContentManager.getInstance().getFileStorage().isAppendSupported()){

                    if(transferEntity.getStatus()==  TransferStatus.Paused){
                        throw createError(
                                ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.already_paused),
                                ErrorCode.ALREADY_PAUSED
                        );
                    }

                    // markPaused sets Paused and the cancelled flag, adds it to the paused set and
                    // swaps its task for null.
                    markPaused(transferEntity);

                } else {
                    throw createError(
                            ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.pause_not_allowed),
                            ErrorCode.PAUSE_RESUME_NOT_ALLOWED
                    );
                }
        } else {
            throw createError(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.pause_not_possible),
                    ErrorCode.PAUSE_NOT_POSSIBLE
            );
        }
        logger.debug(logTag,"Out pause transfer");
    }

    @Override
    public synchronized void release() {
        logger.debug(logTag, "In save transfers");

        // Pending and paused bookkeeping is dropped; only entries in activeTasks are carried
        // forward.
        pendingQueue.clear();
        pausedTransfers.clear();
        List<TransferEntity> transferEntities = new ArrayList<>();
        for (Map.Entry<TransferEntity, BaseTransferTask> entry:activeTasks.entrySet()
             ){
            TransferEntity transferEntity = entry.getKey();
            // The policy answer is the same for every entry, so either all active transfers are
            // collected or the first one visited is cancelled through resumeTransfer and the
            // method returns at once, leaving the others untouched. Returning right away also
            // keeps the loop from advancing after resumeTransfer removed an entry from the map.
            if (policyConfiguration.isResumeDownloadsAllowed()){
                // Records the bytes transferred so far on the entity before it is paused.
                transferEntity.adjustActualBytesWritten(transferEntity.getTotalBytesTransferred());
                transferEntities.add(transferEntity);
            } else {
                logger.info(logTag, "no network and auto resume is OFF: " + transferEntity.getId());
                transferEntity.setStatusReason(StatusReason.NO_INTERNET_NO_AUTO_RESUME);
                resumeTransfer(transferEntity);
                return;
            }
        }

        // Pausing is done in a second pass over the collected list rather than inside the
        // iteration over activeTasks, which markPaused writes to.
        for (TransferEntity entity:transferEntities
                ) {
            markPaused(entity);
        }

        logger.debug(logTag, "Out save transfers");
    }

    @Override
    public void setTransferPriority(@NonNull FileEntity fileEntity, @Nullable TransferPriority transferPriority) throws IllegalConfigException, EntityNotFoundException, IllegalContentStateException {

    logger.debug(logTag,"In download request");

        // The repo type is copied from the repository first, because validation checks the
        // repository's type and createDownloadEntity rejects a null repo type.
        RepositoryEntity repoEntity = getRepositoryForFile(fileEntity);
        fileEntity.setRepoType(repoEntity.getType());

        // Any validation failure throws before the stored file or the queue is touched.
        validateRequest(repoEntity, fileEntity);

        if(getContentService().getFileById(fileEntity.getId()) == null){
            getContentService().updateFile(fileEntity);
        } else {
            getContentService().deleteFile(fileEntity);
        }

        // The priority is set on the file before the download entity is built from it.
        fileEntity.setPriority(transferPriority);
        // enqueue throws TRANSFER_ALREADY_QUEUED if a download for the same local id is already
        // pending.
        enqueue(createDownloadEntity(fileEntity, repoEntity));

    logger.debug(logTag,"Out download request");
    }

    @VisibleForTesting
    public List<TransferEntity> getRunningTransfers(){
        List<TransferEntity> entities = new ArrayList<>();

        for (Map.Entry<TransferEntity, BaseTransferTask> entry:activeTasks.entrySet()
                ) {
           // Entries with a null task are paused and left out.
           if (entry.getValue() != null){
               entities.add(entry.getKey());
           }
        }
        return entities;
    }

    public final void publishUploadComplete(@NonNull FileEntity fileEntity) {
        syncPublisher.publish(new ChangeCallback<>(fileEntity, null, null, EntityType.File));
    }

    @Override
    public void dispose() {
        // Pending entries are dropped, running entities get the cancelled flag, and the whole
        // active map, paused entries included, is cleared; the paused set and fileByLocalId are
        // not cleared.
        pendingQueue.clear();
        for (TransferEntity transferEntity:getRunningTransfers()
                ) {
            transferEntity.setCancelled(true);
        }
        activeTasks.clear();
        logger.info(logTag, "dispose");
    }

    @VisibleForTesting @WorkerThread @NonNull
    public DownloadEntity createDownloadEntity(@NonNull FileEntity fileEntity, @NonNull RepositoryEntity repositoryEntity) throws IllegalConfigException, EntityNotFoundException {

        TransferSettings transferSettings = new TransferSettings(fileEntity.getTransferMethod(), fileEntity.getRoaming());

        DownloadEntity downloadEntity = new DownloadEntity(fileEntity, fileEntity.getRepoType(), transferSettings);

        // A download without a repo type is rejected as INVALID_ENTITY; setTransferPriority sets
        // it from the repository beforehand, while queueFile passes the file's value as is.
        if(downloadEntity.getRepoType() == null){
            throw createError(ContentApplication.getAppContext().getString(StringResources.StringIds.file_entity_invalid), ErrorCode.INVALID_ENTITY);
        } else {
            downloadEntity.setRepositoryCredentials( repositoryEntity.getCredentials());
        }

        applyCbaSetting(repositoryEntity, downloadEntity);

        return downloadEntity;
    }

    @Override
    public void openFile(FileEntity fileEntity) throws EntityNotFoundException {
        if (fileEntity == null) {
            throw new EntityNotFoundException(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.file_entity_invalid),
                    ErrorCode.ENTITY_NULL,
                    ContentModule.TRANSFER,
                    EntityType.File
            );
        }

        logger.debug(logTag, "In cancel transfer for entity : " + fileEntity.getName());

        // Searches active entries, then the pending queue, then the stored transfer for the stored
        // file's local id, and cancels the first match through resumeTransfer.
        for (Map.Entry<TransferEntity, BaseTransferTask> entry : activeTasks.entrySet()) {
            TransferEntity transferEntity = entry.getKey();
            if (transferEntity != null && transferEntity.getLocalId().compare(fileEntity.getLocalId())) {
                // Returning right after resumeTransfer matters: it removes the entry from the map
                // being iterated, and advancing the loop could throw
                // ConcurrentModificationException.
                resumeTransfer(transferEntity);
                return;
            }
        }

        logger.debug(logTag, "Entity not found in active task queue : " + fileEntity.getName());
        for (TransferEntity entity : pendingQueue) {
            if (entity.getLocalId().compare(fileEntity.getLocalId())) {
                // Same reason as above: resumeTransfer removes the entry from the queue being
                // iterated.
                resumeTransfer(entity);
                return;
            }
        }

        // Falls back to the stored records; a file with no stored copy or no stored transfer ends
        // in EntityNotFoundException.
        FileEntity fileEntity1 = getContentService().getFileById(fileEntity.getId());

        TransferEntity queuedTransfer = null;
        if(fileEntity1 != null) {
            queuedTransfer = getContentService().getTransferByFileLocalId(fileEntity1.getLocalId());
        }

        if(queuedTransfer != null){
            resumeTransfer(queuedTransfer);
        }
        else {
            logger.warn(logTag, "Entity not found in pending task queue : " + fileEntity.getName());

            throw new EntityNotFoundException("Entity not found in transfer queue", ErrorCode.INVALID_ENTITY,
                    ContentModule.TRANSFER, EntityType.File);
        }
    }

    public final IllegalConfigException createError(@NonNull String message, @NonNull ErrorCode errorCode){
        // Returned rather than thrown so callers write throw createError(...); the error is logged
        // when created, even if a caller never throws it.
        IllegalConfigException err = new IllegalConfigException(message, errorCode, ContentModule.TRANSFER);

        logger.error(logTag, err.getMessage() + " Reason : " + err.getErrorCode());

        return err;
    }

    @NonNull
    @Override
    public TransferStatus getTransferStatus(@NonNull FileEntity fileEntity) throws EntityNotFoundException {
        if (fileEntity == null) {
            throw new EntityNotFoundException(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.file_entity_invalid),
                    ErrorCode.ENTITY_NULL,
                    ContentModule.TRANSFER,
                    EntityType.File
            );
        }

        TransferEntity transferEntity = null;

        // Pending entries are checked before running ones; local ids match by reference, which
        // covers both being null, or through compare.
        for (TransferEntity tent : getPendingTransfers()
                ) {
            if (tent.getLocalId() == fileEntity.getLocalId()
                    || (tent.getLocalId() != null && tent.getLocalId().compare(fileEntity.getLocalId()))) {
                transferEntity = tent;
                break;
            }
        }

        // Paused entries have a null task and are not in the running list, so their status is
        // reported as not found unless they are also pending.
        if (transferEntity == null) {
            for (TransferEntity tent : getRunningTransfers()
                    ) {
                if (tent.getLocalId() == fileEntity.getLocalId()
                        || (tent.getLocalId() != null && tent.getLocalId().compare(fileEntity.getLocalId()))) {
                    transferEntity = tent;
                    break;
                }
            }
        }

        if (transferEntity == null) {
            throw new EntityNotFoundException(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.transfer_status_not_found),
                    ErrorCode.ENTITY_NULL,
                    ContentModule.TRANSFER,
                    EntityType.Transfer
            );
        }

        return transferEntity.getStatus();
    }

    /**
     * Uploads the file according to its repository type
     *
     * @param uploadEntity the file object that will be uploaded
     * @param fileReadStream the file streamer
     * @throws IllegalConfigException configuration / validation issues occur
     */
    @VisibleForTesting
    @WorkerThread
    public void uploadByRepoType(@NonNull final UploadEntity uploadEntity, @NonNull final InputStream fileReadStream) throws IllegalConfigException {
        logger.debug(logTag, "Upload file " + uploadEntity.getName());
        // Server repositories get the file copied locally and then queued; other repositories are
        // completed right after the copy.
        if (uploadEntity.getRepoType().isServerRepository()) {
            uploadToServer(uploadEntity, fileReadStream);
        } else {
            finishLocalUpload(uploadEntity, fileReadStream);
        }
    }

    @Override
    @Subscribe
    public void handleNetworkStatusChange(@NonNull ConnectivityStatus networkInfo) {

        // The event's own payload is not read; connectivity is taken from environmentInfo when the
        // event is handled.
        if(!environmentInfo.isConnectedToInternet()){
            logger.error(logTag, "No internet connection to perform transfers : saving state");
            // Offline: release pauses active transfers, or cancels the first one when auto-resume
            // is off, and drops the pending queue.
            release();
        } else {
            // Network became available, after suspension, kick off the downloads from where it was stopped
            logger.info(logTag, "Internet connection back up");

            // Online: initialize re-reads stored transfers and restarts or requeues those not
            // already pending or running with a task.
            initialize();
        }
    }

    @Override
    @Subscribe
    public void handleTransferStatusChange(ITransferEntity transferEntity) {
        if(transferEntity == null){
            return;
        }
        logger.debug(logTag, "Transfer status change : " + transferEntity.getName() + " " + transferEntity.getStatus() + "  " + transferEntity.getStatusReason());

        // Terminal states free their slot through completeTransfer; Paused keeps its slot with a
        // null task.
        switch (transferEntity.getStatus()){
            case Cancelled:
            case Failed:
            case Completed:
                completeTransfer(transferEntity);
                break;
            case Paused:
                markPaused((TransferEntity) transferEntity);
                break;
            case Processing:
                // An auth-complete Processing event restarts the transfer with a new task and
                // returns without starting pending ones; auth-start returns doing nothing; any
                // other Processing event falls through to startPendingTransfers.
                if(transferEntity.getStatusReason() == StatusReason.AUTH_COMPLETE){
                    logger.debug(logTag, "Trying to perform restart as auth is complete for " + transferEntity.getId());
                    executeTransfer((TransferEntity) transferEntity);
                    return;
                } else if (transferEntity.getStatusReason() == StatusReason.AUTH_START){
                    logger.debug(logTag, "Auth Start event received for " + transferEntity.getId());
                    return;
                }
        }
        // Reached for terminal, paused and other statuses, filling any slots freed above.
        startPendingTransfers();
    }


    @VisibleForTesting
    public int getMaxConcurrentTransfers() {
        // Reads a fresh ContentPreferences twice rather than the injected policyConfiguration; a
        // configured count of 3 gives 3, while 0 or a negative value gives the default 100.
        if(createPolicyConfiguration().getMaxConcurrentTransferCount() >= 1) {
            int maxTransferCount = createPolicyConfiguration().getMaxConcurrentTransferCount();
            return maxTransferCount;
        }
        return MAX_CONCURRENT_TRANSFERS_DEFAULT;
    }

    public final TransferTask createTransferTask(TransferEntity transferExecutor, TransferStatusCallback callback) {
        if (transferExecutor == null) {
            throw new IllegalArgumentException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.task_transfer_null));
        }
        // The manager itself is passed as the task's TransferStatusCallback.
        return operationFactory.create(transferExecutor, callback);
    }

    public final void markCancelled(@NonNull TransferEntity transferEntity){
        // Sets the flag before the status and publishes Cancelled; nothing is saved or removed
        // from the queues here.
        transferEntity.setCancelled(true);
        transferEntity.setStatus(TransferStatus.Cancelled);
        publishStatus(transferEntity);
    }

    @NonNull
    private PolicyConfiguration createPolicyConfiguration() {
        return new ContentPreferences();
    }

    @VisibleForTesting
    public void checkRepoSupported(@Nullable RepoType repoType) throws IllegalContentStateException {
        // A null repo type is rejected in the same way as a disallowed one, with
        // OPERATION_NOT_SUPPORTED.
        if (repoType == null || !repoType.isRepositoryAllowed()) {
            throw new IllegalContentStateException(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.operation_not_supported),
                    ErrorCode.OPERATION_NOT_SUPPORTED,
                    ContentModule.TRANSFER,
                    EntityType.File
            );
        }
    }

    @Override
    public void onTransferOperation(FileEntity fileEntity, TransferOperationType operationType) throws IllegalConfigException, EntityNotFoundException {
        if (fileEntity == null) {
            throw new EntityNotFoundException(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.file_entity_missing),
                    ErrorCode.ENTITY_NULL,
                    ContentModule.TRANSFER,
                    EntityType.File
            );
        }

        logger.debug(logTag, "Transfer operation successful : " + operationType.name());

        // Clears the in-flight file entry, publishes a TransferOperationEvent carrying the file
        // and operation, then removes the stored transfer through deleteFileRecord.
        fileByLocalId.remove(fileEntity.getLocalId().getValue());
        TransferOperationEvent event = new TransferOperationEvent();
        event.setFileEntity(fileEntity);
        event.setOperation(operationType);

        statusPublisher.publish(event);

        deleteFileRecord(fileEntity);
    }

    /**
     * Recovers the stored transfers that are not already queued or running
     */
    @Override
    public void initialize() {
        logger.debug(logTag,"In recovering transfers");
        // Runs from the constructor and each time the network comes back.
        List<TransferEntity> transferEntities = getContentService().getAllTransfers();

        for (TransferEntity transferEntity:transferEntities
                ) {
            logger.debug(logTag, "Recovering transfer: " + transferEntity.getName() + " status: " + transferEntity.getStatus() + " operation: " + transferEntity.getOperation());

            // Skips transfers already pending or holding a task, so reconnecting does not start
            // them twice; paused entries with a null task are not skipped.
            if(hasTransfer(transferEntity)){
                continue;
            }

            // Each stored record is copied into a new DownloadEntity before it is restarted or
            // requeued.
            DownloadEntity downloadEntity = new DownloadEntity();
            downloadEntity.copyObject(transferEntity);

            try {
                // Started, InProgress and Paused restart at once through startTransfer, Queued
                // goes back into the pending queue without being started, and any other status is
                // cancelled; an exception from either path also cancels the transfer.
                switch (downloadEntity.getStatus()) {
                    case Started:
                    case InProgress:
                    case Paused:
                        startTransfer(downloadEntity);
                        break;
                    case Queued:
                        enqueue(downloadEntity);
                        break;
                    default:
                        resumeTransfer(downloadEntity);
                }
            } catch (Exception exception) {
                logger.warn(logTag, "Failed to initiate transfer file : " + downloadEntity.getId());
                resumeTransfer(downloadEntity);
            }
        }

       logger.debug(logTag,"Out recovering transfers");
    }


    /**
     * Publishes transfer status to the parent application
     *
     * @param transferEntity
     */
    public final void publishStatus(TransferEntity transferEntity) {
        logger.debug(logTag, "Publish transfer status : "+ transferEntity.getStatus());
        statusPublisher.publish(transferEntity);
    }


    @Override
    public void onFileRemoved(FileLocalId fileLocalId) {
        // Publishes before removing the map entry so publishFileRemoved can still look up the
        // FileEntity for this local id.
        publishFileRemoved(fileLocalId);
        fileByLocalId.remove(fileLocalId.getValue());
    }

    public final void removeActiveTransfer(TransferEntity transferEntity) {
        for (Map.Entry<TransferEntity, BaseTransferTask> entry:activeTasks.entrySet()
                ) {
            TransferEntity tent = entry.getKey();
            // Matches by content id rather than by key lookup, so a fresh copy such as the
            // DownloadEntity built in cancelFileTransfer finds the entry.
            if(tent.getContentId().equals(transferEntity.getContentId())){
                activeTasks.remove(tent);
                // Breaking right after the removal stops the map iterator from advancing, which
                // would throw ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * Determines whether or not the transfer execute exists anywhere in the queue
     *
     * @param transferEntity the transfer we are looking for
     * @return false if transfer exists, else true
     */
    public final boolean isNotQueued(TransferEntity transferEntity) {

        if (transferEntity == null) {
            throw new IllegalArgumentException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.queue_transfer_null));
        }

        // Compares against an array copy; a pending entry blocks only when both the local id and
        // the operation match, so a download and an upload of the same file can be pending
        // together.
        for (TransferEntity t : pendingQueue.toArray(new TransferEntity[]{})) {
            if (t.getLocalId().compare(transferEntity.getLocalId()) && t.getOperation().equals(transferEntity.getOperation())) {
                return false;
            }
        }
        return true;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public HashSet<TransferEntity> getPausedTransfers() {
        return pausedTransfers;
    }


    public final void publishFileRemoved(@NonNull FileLocalId fileLocalId){
        // Yields a null entity when no upload registered this local id.
        FileEntity fileEntity = fileByLocalId.get((fileLocalId.getValue()));
        syncPublisher.publish(new ChangeCallback<>(null, null, fileEntity, EntityType.File));
    }


    @Override
    public void onDatabaseUpgrade(int oldVersion, int newVersion) {

    }

    /**
     * Stores the transfer, reusing the id of a stored transfer for the same content
     * @param transferEntity
     */
    private void saveTransfer(@NonNull TransferEntity transferEntity){
        // Looks up a stored transfer by the new transfer's content id; with none found it stores
        // the new one through updateTransfer, otherwise the new entity takes the stored id before
        // deleteTransfer is called with it.
        TransferEntity queued = getContentService().getTransferById(transferEntity.getContentId());
        if(queued == null){
            getContentService().updateTransfer(transferEntity);
            return;
        }
        transferEntity.setId(queued.getId());
        getContentService().deleteTransfer(transferEntity);
    }

    @VisibleForTesting
    public void executeTransfer(@NonNull TransferEntity transferExecutor) {

        TransferTask task = createTransferTask(transferExecutor, this);
        // Clears the cancelled flag left by markPaused or a cancel, so the new task does not start
        // with it set.
        transferExecutor.setCancelled(false);
        transferExecutor.setStatus(TransferStatus.InProgress);

        // The entry is written before execute so a status callback arriving during execute finds
        // and removes it instead of it being re-added afterwards; unlike startPendingTransfers, no
        // concurrency limit is checked.
        activeTasks.put(transferExecutor, task.getRequest());
        task.execute();
        getContentService().deleteTransfer(transferExecutor);
        logger.debug(logTag, transferExecutor.getId() + " restarted successfully");
    }


    @Subscribe
    public void onEvent(AuthResultEvent result) throws IllegalContentStateException {

        TransferEntity refreshedEntity = null;
        // Cookies from the auth result are copied into the credentials of every pending and paused
        // transfer of the same repository.
        for (TransferEntity pendingTransfer : pendingQueue) {
            if (pendingTransfer.getRepositoryId() == result.getRepositoryId().longValue()) {
                pendingTransfer.getRepositoryCredentials().setCookiesValue(result.getCookies());
            }
        }

        for (TransferEntity pausedTransfer : pausedTransfers) {
            if (pausedTransfer.getRepositoryId() == result.getRepositoryId().longValue()) {
                pausedTransfer.getRepositoryCredentials().setCookiesValue(result.getCookies());
            }

            // If several paused transfers share the content id, the last one iterated is
            // restarted.
            if (pausedTransfer.getContentId().equals(result.getContentId())) {
                refreshedEntity = pausedTransfer;
            }
        }

        // startTransfer runs after the loop because it removes the entity from pausedTransfers,
        // which is being iterated above.
        if(refreshedEntity != null) {
            startTransfer(refreshedEntity);
        }
    }



    @VisibleForTesting
    public List<TransferEntity> getPendingTransfers() {
        // A snapshot copy: later queue changes do not affect it, and its order is the heap's
        // internal order rather than full priority order.
        return new ArrayList<>(pendingQueue);
    }


    @VisibleForTesting
    public void applyCbaSetting(@NonNull final RepositoryEntity repositoryEntity, @NonNull final TransferEntity downloadEntity) {
        // Enabled only when both the repository and the policy allow it; false from either
        // disables it.
        downloadEntity.setCbaEnabled(repositoryEntity.getCbaEnabled() && policyConfiguration.isCbaFeatureEnabled());
    }


    /**
     * Determines if a transfer execute can occur at the current time
     *
     * @param transferEntity the transfer requested
     * @return true if can, else false
     */
    public final boolean isNetworkAllowed(TransferEntity transferEntity) {

        if (transferEntity == null) {
            throw new IllegalArgumentException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.network_transfer_null));
        }

        // Non-server repositories need no network and always pass.
        if (!transferEntity.getRepoType().isServerRepository()) {
            return true;
        }

        // Offline always returns false; with auto-resume off the transfer is also cancelled
        // through resumeTransfer, with auto-resume on only NO_INTERNET is recorded.
        if (!environmentInfo.isConnectedToInternet()) {

            if(!policyConfiguration.isResumeDownloadsAllowed()){
                logger.info(logTag, "no network and auto resume is OFF: " + transferEntity.getId());
                transferEntity.setStatusReason(StatusReason.NO_INTERNET_NO_AUTO_RESUME);
                resumeTransfer(transferEntity);
            } else {
                logger.warn(logTag, "no network connection to transfer " + transferEntity.getId());
                transferEntity.setStatusReason(StatusReason.NO_INTERNET);
            }
            return false;

        } else if (transferEntity.getTransferSettings().getTransferMethod() == TransferMethod.Any) {

            logger.debug(logTag, "any method is allowed to transfer " + transferEntity.getName());
            return true;

        } else {
            // With a restricted method the connection type decides: roaming fails unless the
            // settings allow it, and WifiOnly fails on any non-WIFI type; a WifiOnly transfer that
            // allows roaming, on a ROAMING connection, fails with NO_WIFI.
            NetworkConnectionType wifiApnInfo = environmentInfo.getConnectionType();


            if (!transferEntity.getTransferSettings().getRoaming() &&
                    wifiApnInfo == NetworkConnectionType.ROAMING) {

                logger.warn(logTag, "not allowed to transfer while roaming for " + transferEntity.getName());
                transferEntity.setStatusReason(StatusReason.ROAMING);
                return false;

            } else if (transferEntity.getTransferSettings().getTransferMethod() == TransferMethod.WifiOnly &&
                    wifiApnInfo != NetworkConnectionType.WIFI) {

                logger.warn(logTag, "not allowed to transfer without wifi for " + transferEntity.getName());
                transferEntity.setStatusReason(StatusReason.NO_WIFI);
                return false;
            }
            logger.debug(logTag, "allow for transfer " + transferEntity.getName());
            return true;
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void setPausedTransfers(HashSet<TransferEntity> pausedTransfers) {
        this.pausedTransfers = pausedTransfers;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void setActiveTasks(HashMap<TransferEntity, BaseTransferTask> transferRequestMap) {
        this.activeTasks = transferRequestMap;
    }

    /**
     * Picks up the next pending transfer to be picked
     */
    @VisibleForTesting
    public synchronized boolean startPendingTransfers() {
        // Paused entries with a null task count toward this size, so they occupy slots too.
        int startingSize = activeTasks.size();
        // check if there is space to execute the task
        if(startingSize < getMaxConcurrentTransfers() && pendingQueue.size() > 0){
            // Starts at most the limit minus current entries; with 2 entries in activeTasks, a
            // limit of 3 and 5 pending, one transfer starts and 4 stay queued.
            for (int i = startingSize; i < getMaxConcurrentTransfers() && pendingQueue.size() > 0; i++) {
                // The head is removed before it is checked; when the network or a paused status
                // stops the pass, that entry is not put back in the queue.
                TransferEntity downloadEntity = pendingQueue.remove();
                if(downloadEntity.getStatus() != TransferStatus.Paused) {
                    // A blocked network ends the whole pass, leaving later entries pending even if
                    // their own settings would allow them.
                    if (isNetworkAllowed(downloadEntity)) {
                        TransferTask task = createTransferTask(downloadEntity, TransferManager.this);
                        // The entry is stored before execute, in the same order as
                        // executeTransfer.
                        activeTasks.put(downloadEntity, task.getRequest());
                        task.execute();
                    } else {
                        logger.debug(logTag, "current network doesn't allow to transfer " + downloadEntity.getId());
                        return false;
                    }
                } else {
                    // A paused head is parked in activeTasks with a null task, taking a slot, and
                    // the pass stops.
                    activeTasks.put(downloadEntity, null);
                    logger.debug(logTag, "Found paused entity in pending queue : " + downloadEntity.getContentId());
                    return false;
                }
            }
            // True only when every entry removed in this pass started a task.
            return true;
        }
        return false;
    }




    @Override
    public void startTransfers() {
        startPendingTransfers();
    }

    /**
     * Queues the file's download: a file handed without its data can only be fetched (an upload
     * takes its stream through uploadFile).
     */
    @Override
    public void queueFile(@NonNull FileEntity fileEntity) throws IllegalConfigException, EntityNotFoundException {
        // No validation runs here, unlike setTransferPriority: the repo type comes from the file
        // unchanged, and createDownloadEntity rejects it when null.
        enqueue(createDownloadEntity(fileEntity, getRepositoryForFile(fileEntity)));
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public boolean enqueue(@NonNull TransferEntity transferEntity) throws IllegalConfigException {
        if(isNotQueued(transferEntity)) {
            // Added to the queue before its status becomes Queued; saving and publishing follow,
            // so listeners see Queued only once it is pending.
            pendingQueue.add(transferEntity);
            transferEntity.setStatus(TransferStatus.Queued);
            this.saveTransfer(transferEntity);
            this.publishStatus(transferEntity);
        } else {
            // A pending entry with the same local id and operation throws TRANSFER_ALREADY_QUEUED;
            // otherwise the method always returns true.
            throw createError(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.transfer_already_queued),
                    ErrorCode.TRANSFER_ALREADY_QUEUED
            );
        }
         return true;
    }

}
