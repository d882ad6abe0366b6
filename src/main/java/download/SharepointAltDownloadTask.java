/*
 * Declares a download task that inherits everything from SharepointDownloadTask, including the
 * certificate and NTLM branches of its redirect handling.
 */
package download;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.contentsdk.transfers.models.DownloadEntity;

import transfer.TransferStatusCallback;
import logging.Logger;
import http.HttpClientFactory;
import storage.DocumentStorage;
import sync.SyncPublisher;
import transferstatus.TransferStatusPublisher;

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class SharepointAltDownloadTask extends SharepointDownloadTask {


    public SharepointAltDownloadTask(TransferStatusPublisher transferStatusPublisher, Logger logger,
                                     DownloadEntity downloadEntity, DocumentStorage fileStorage,
                                     HttpClientFactory httpClientFactory, SyncPublisher syncPublisher,
                                     TransferStatusCallback transferStatusCallBack) {
        // The parent constructor also stores the entity and creates the certificate manager and
        // policy configuration, so this subclass needs no setup of its own.
        super(transferStatusPublisher, logger, downloadEntity, fileStorage, httpClientFactory, syncPublisher, transferStatusCallBack);
    }
}
