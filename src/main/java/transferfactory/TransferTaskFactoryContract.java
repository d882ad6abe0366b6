package transferfactory;

import com.lanrilor.contentsdk.transfers.models.DownloadEntity;
import com.lanrilor.contentsdk.transfers.models.UploadEntity;

import app.logging.Logger2;
import app.upload.BaseUploadTask;
import app.upload.DataStoreUploadTask;
import calledex.ContentParser;
import contenturl.ContentUrlProvider;
import download.DownloadTask;
import download.DsDownloadTask;
import http.HttpClientFactory;
import storage.FileStorage;
import sync.SyncPublisher;
import transfer.TransferStatusCallback;
import transferstatus.TransferStatusPublisher;

/**
 * Builds the background task of one transfer from the content layer's shared parts: a download of
 * the data store (DsDownloadTask) or an upload to it (DataStoreUploadTask). SyncModule2 hands the
 * content event bus in twice, as the status publisher and as the sync publisher.
 */
public class TransferTaskFactoryContract {

    public final TransferStatusPublisher publisher;
    public final Logger2 logger;
    public final FileStorage fileStorage;
    public final SyncPublisher syncPublisher;
    public final ContentParser parser;
    public final HttpClientFactory httpClientFactory;
    public final ContentUrlProvider uriGenerator;

    public TransferTaskFactoryContract(TransferStatusPublisher publisher, Logger2 logger, FileStorage fileStorage,
                                       SyncPublisher syncPublisher, ContentParser parser,
                                       HttpClientFactory httpClientFactory, ContentUrlProvider uriGenerator) {
        this.publisher = publisher;
        this.logger = logger;
        this.fileStorage = fileStorage;
        this.syncPublisher = syncPublisher;
        this.parser = parser;
        this.httpClientFactory = httpClientFactory;
        this.uriGenerator = uriGenerator;
    }

    /** The task that downloads the entity's file from the data store. */
    public DownloadTask createDownloadTask(DownloadEntity entity, TransferStatusCallback callback) {
        return new DsDownloadTask(publisher, logger, entity, fileStorage, httpClientFactory, syncPublisher, callback);
    }

    /** The task that uploads the entity's file to the data store. */
    public BaseUploadTask createUploadTask(UploadEntity entity, TransferStatusCallback callback) {
        return new DataStoreUploadTask(publisher, logger, entity, fileStorage, syncPublisher, parser,
                httpClientFactory, uriGenerator, callback);
    }
}
