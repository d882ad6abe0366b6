package content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.comm.exception.IllegalContentStateException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FileLocalId;
import com.lanrilor.contentsdk.entities.TransferEntity;
import com.lanrilor.contentsdk.transfers.enums.TransferPriority;
import com.lanrilor.contentsdk.transfers.enums.TransferStatus;

import java.io.InputStream;

/**
 * The content SDK's transfer module: uploads and downloads of files, their queue, and the stored
 * transfers it recovers.
 */
public interface FileTransferManager {

    void uploadFile(@NonNull FileEntity fileEntity, @NonNull InputStream fileReadStream)
            throws IllegalConfigException, EntityNotFoundException, IllegalContentStateException;

    void removeFile(@Nullable FileEntity fileEntity)
            throws IllegalConfigException, EntityNotFoundException, ContentException;

    void cancelFileTransfer(@NonNull FileEntity fileEntity)
            throws IllegalConfigException, EntityNotFoundException, IllegalContentStateException;

    void resumeTransfer(@NonNull TransferEntity transferEntity);

    void clearFileCache(@NonNull FileEntity fileEntity);

    void refreshFile(@NonNull FileEntity fileEntity) throws IllegalConfigException, EntityNotFoundException;

    /** Stops the running transfers and keeps them to be recovered later. */
    void release();

    void setTransferPriority(@NonNull FileEntity fileEntity, @Nullable TransferPriority transferPriority)
            throws IllegalConfigException, EntityNotFoundException, IllegalContentStateException;

    void dispose();

    /** Downloads the file if needed so it can be opened. */
    void openFile(FileEntity fileEntity) throws EntityNotFoundException;

    TransferStatus getTransferStatus(@NonNull FileEntity fileEntity) throws EntityNotFoundException;

    /** Recovers the stored transfers that are not already queued or running. */
    void initialize();

    void onFileRemoved(FileLocalId fileLocalId);

    void onDatabaseUpgrade(int oldVersion, int newVersion);

    /** Starts the queued transfers that the concurrency limit lets run. */
    void startTransfers();

    /** Adds the file's transfer to the queue. */
    void queueFile(@NonNull FileEntity fileEntity) throws IllegalConfigException, EntityNotFoundException;
}
