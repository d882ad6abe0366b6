/*
 * Base for upload tasks that reads the transfer's file from document storage and turns byte counts
 * into throttled progress updates. getInputStream opens a new stream at the entity's logical path
 * on each call, and seek converts the bytes read so far into a percentage that is published only
 * once it has risen at least five points above the last published value.
 */
package app.upload;

import com.lanrilor.contentsdk.transfers.models.UploadEntity;

import content.SeekableStream;

import http.HttpClientFactory;

import app.logging.Logger2;

import transferstatus.TransferStatusPublisher;

import storage.DocumentStorage;

import tasks.BaseTransferTask;

import transfer.TransferStatusCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * This is the base class for upload transfers. All the common functionalities implemented in a abstract class, so that account for the subsequent upload requirements.
 */
public abstract class BaseUploadTask extends BaseTransferTask<UploadEntity> implements SeekableStream {

    public int lastProgress = 0;

    public BaseUploadTask(TransferStatusPublisher publisher, Logger2 logger, UploadEntity uploadEntity, DocumentStorage fileStorage, HttpClientFactory httpClientFactory, TransferStatusCallback transferStatusCallBack) {
        super(publisher, logger, uploadEntity, fileStorage, httpClientFactory, transferStatusCallBack);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return mFileStorage.openInputStream(mTransferEntity.getLogicalFilePath());
    }

    @Override
    public void seek(long totalBytesRead) {

        // Integer division truncates before rounding, so 570 of 10000 bytes gives 5, which is
        // published when lastProgress is 0; a file size of 0 or less gives 0.
        int progress = mTransferEntity.getFileSize() > 0 ? Math.round(totalBytesRead * 100 / mTransferEntity.getFileSize()) : 0;

        if (progress - lastProgress >= 5) {
            lastProgress = progress;
            publishProgress(progress);
        }
    }
}
