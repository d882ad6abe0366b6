/*
 * Downloads a file over HTTP into document storage and keeps the shared transfer entity's status,
 * byte count and progress current while it does. handleStream copies a response body in 4096-byte
 * blocks. It appends when a resumed request gets a 206 reply and rewrites the file from the start
 * otherwise. processStream runs that copy, checks for cancellation and then hands the status code
 * to handleResponseCode. startDownload opens its own connection, treats 301, 302 and 303 as
 * redirects through handleRedirect and sends 403 to handleAuthRequired. After a successful run,
 * onPostExecute updates the matching FileEntity and publishes the change and the transfer's local
 * id through the sync publisher.
 */
package download;

import android.text.TextUtils;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.transfers.enums.TransferStatus;
import com.lanrilor.contentsdk.transfers.models.DownloadEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import annotation2.Keep2;
import annotation2.NonNull2;

import app.content4.ContentService;
import callbacks.ChangeCallback;
import common.delivery.ContentManager;
import common.delivery.StringResources;
import app.logging.Logger2;
import sync.SyncPublisher;
import sharepoint.SharepointRepoHelper;
import storage.DocumentStorage;
import transfer.TransferStatusCallback;
import transferstatus.TransferStatusPublisher;
import http.HttpClientFactory;
import transfer.HttpTransferRequest;
import tasks.BaseTransferTask;

/**
 * The implementation of asynchronous task that makes a download request.
 */
@Keep2(otherwise = 3)
public abstract class DownloadTask extends BaseTransferTask<DownloadEntity> implements StreamResponseHandler {

    /**
     * The constant BUFFER_SIZE.
     */
    public static final int BUFFER_SIZE = 4096;
    public static final String LOG_TAG = "DownloadTask";
    /**
     * Counts redirects taken by handleRedirect over the task's lifetime and is never reset.
     * startDownload throws EXCEEDED_MAX_REDIRECTS when a redirect arrives with the count already
     * at 5, so at most five hops are followed.
     */
    public int redirectCount = 0;

    /**
     * Receives the changed FileEntity and the transfer's local id after a successful download.
     */
    public SyncPublisher syncPublisher;

    /**
     * Instantiates a new Download task.
     *
     * @param publisher      the publisher
     * @param logger         the logger
     * @param transferEntity the transfer entity
     * @param fileStorage    file storage used for the download
     * @param httpClient     the http client
     * @param syncPublisher  the sync publisher
     * @param transferStatusCallBack the transfer status callback
     */
    public DownloadTask(TransferStatusPublisher publisher, Logger2 logger, DownloadEntity transferEntity, DocumentStorage fileStorage, HttpClientFactory httpClient, SyncPublisher syncPublisher, TransferStatusCallback transferStatusCallBack) {
        super(publisher, logger, transferEntity, fileStorage, httpClient, transferStatusCallBack);
        this.syncPublisher = syncPublisher;
    }

    @Override
    public boolean handleStream(@NonNull2 InputStream is, int status) throws IOException, IllegalConfigException {
        // Counts bytes of the whole file, not only of this response. On resume it starts from the
        // stored count, so the percentage below covers the full file.
        long bytesWritten = 0;
        OutputStream output = null;

        if (is == null) {
            return false;
        }

        String destPath = mTransferEntity.getLogicalFilePath();
        int percentComplete;
        byte data[] = new byte[BUFFER_SIZE];
        int count;
        // Resume only when bytes were already stored and the server answered 206. A 200 after a
        // range request carries the whole body again, so the file is reopened without append. The
        // size argument is the remaining byte count on resume, for example 10,000 - 4,096 = 5,904,
        // and the full file size otherwise.
        if (mTransferEntity.getTransferredBytes() != 0 && status == HttpURLConnection.HTTP_PARTIAL) {
            mLogger.debug(LOG_TAG, "Resume downloading from bytes : " + mTransferEntity.getTransferredBytes());
            bytesWritten = mTransferEntity.getTransferredBytes();
            output = mFileStorage.openOutputStream(destPath, true, mTransferEntity.getFileSize() - bytesWritten);
        } else {
            if (mTransferEntity.getTransferredBytes() != 0) {
                mLogger.debug(LOG_TAG, "Resume download not supported by server.");
            }
            mLogger.debug(LOG_TAG, "New download request");
            output = mFileStorage.openOutputStream(destPath, false, mTransferEntity.getFileSize());
        }

        if (output != null) {
            int lastPercentCompleted = 0;
            try {
                // read returns -1 at end of stream, and each block is written before any progress
                // is updated.
                while ((count = is.read(data)) != -1) {
                    // On cancellation the bytes written so far are recorded and listeners are
                    // notified before the loop ends. The method still returns true, and
                    // processStream then sees isCancelled and reports failure.
                    if (isCancelled()) {
                        mLogger.info(LOG_TAG, "Transfer cancelled: " + mTransferEntity.getName() + " status: " + mTransferEntity.getStatus());
                        mTransferEntity.adjustActualBytesWritten(bytesWritten);
                        notifyStatusChanged();
                        break;
                    }
                    output.write(data, 0, count);
                    bytesWritten += count;
                    // The 100L keeps the product in long arithmetic, so large byte counts do not
                    // overflow int. For example, 3,000 of 12,000 bytes gives 25. A file size of
                    // zero makes this division throw ArithmeticException.
                    percentComplete = (int) (100L * bytesWritten / mTransferEntity.getFileSize());
                    // A Paused status set elsewhere is left in place, and any other status is
                    // moved to InProgress on each block.
                    if (mTransferEntity.getStatus() != TransferStatus.Paused) {
                        mTransferEntity.setStatus(TransferStatus.InProgress);
                    }
                    mTransferEntity.setTransferredBytes(bytesWritten);

                    // Percentages outside 0 to 100, for example when more bytes arrive than the
                    // stored file size, are stored as bytes but never reported. A percentage equal
                    // to the last reported one is also skipped.
                    if (percentComplete < 0 || percentComplete > 100 || lastPercentCompleted == percentComplete) {
                        continue;
                    }
                    // Listeners are notified only when progress has grown by at least 20 points
                    // since the last report, which limits notifications to about five per
                    // download. For example, after a report at 85, reaching 100 is a step of 15
                    // and is not reported here.
                    if ((percentComplete - lastPercentCompleted) >= 20) {
                        mTransferEntity.setProgress(percentComplete);
                        notifyStatusChanged();
                        mLogger.debug(LOG_TAG, "Percentile progress : " + percentComplete);
                        mLogger.debug(LOG_TAG, "Total bytes written : " + bytesWritten + " filename : " + mTransferEntity.getName() + " file size : " + mTransferEntity.getFileSize());
                        lastPercentCompleted = percentComplete;
                    }
                }
            } catch (IOException ie) {
                // A read or write failure marks the transfer Paused and returns false. The
                // transferred byte count set in the loop is kept, so a later request can ask for a
                // range starting there.
                mLogger.warn(LOG_TAG, "IOException : " + ie.getMessage());
                mTransferEntity.setStatus(TransferStatus.Paused);
                return false;
            } finally {
                try {
                    is.close();
                    output.close();
                } catch (IOException ie) {
                    mLogger.warn(LOG_TAG, "Error in closing the input/output stream.", ie);
                }
            }
        } else {
            // Reached when storage returned no output stream, so nothing is read from the
            // response.
            return false;
        }
        return true;
    }

    @Override
    public void onPostExecute(Boolean success) {
        // The base class handles completion first. Everything below runs only for a successful
        // result.
        super.onPostExecute(success);
        if (!success) {
            mLogger.error(LOG_TAG, "Transfer " + mTransferEntity.getName() + " not successfully downloaded. Transfer status : " + mTransferEntity.getStatus());
            return;
        }
        // The file record is looked up by the transfer's content id. If no record exists, nothing
        // is published.
        FileEntity fileEntity = getDatabase().getFileById(mTransferEntity.getContentId());
        if (fileEntity == null) return;
        // The record is flagged as downloaded and passed to deleteFile before it is published. The
        // ChangeCallback carries it as its second argument with type File, and the local id is
        // published separately afterwards.
        fileEntity.setIsDownloaded(true);
        getDatabase().deleteFile(fileEntity);
        ChangeCallback<FileEntity> callback = new ChangeCallback<FileEntity>(null, fileEntity, null, EntityType.File);
        syncPublisher.publish(callback);
        syncPublisher.publishLocalId(mTransferEntity.getLocalId());
    }

    /**
     * Method returns the response code
     *
     * @param httpURLConnection representing the connection
     * @return responseCode as Integer
     * @throws IOException when a problem occurs communicating with the server
     */
    @Keep2
    public int fetchResponseCode(HttpURLConnection httpURLConnection) throws IOException {
        httpURLConnection.connect();
        // Returns the HTTP status, for example 206 for a range reply. A failure to reach the
        // server throws IOException instead.
        return httpURLConnection.getResponseCode();
    }

    public boolean processStream(@NonNull2 InputStream inputStream, int responseCode) throws IOException, IllegalConfigException {
        if (!handleStream(inputStream, responseCode)) {
            mLogger.error(LOG_TAG, "Error transferring data.");
            return false;
        }
        //if download is cancelled during handle data then backend task is stopped
        if (isCancelled()) {
            mLogger.info(LOG_TAG, "External repo download : " + mTransferEntity.getName() + " cancelled, transfer status : " + mTransferEntity.getStatus());
            return false;
        }
        // Only reached when the copy succeeded and the task was not cancelled, so
        // handleResponseCode decides the final result.
        return handleResponseCode(responseCode);
    }

    /**
     * Starts download of file based on provided url
     *
     * @param downloadUrl to download from
     * @return true if download successful, false otherwise
     * @throws IOException      when a problem occurs communicating with the server
     * @throws ContentException when an error occurs downloading the file
     */
    public Boolean startDownload(@NonNull2 String downloadUrl) throws IOException, ContentException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(downloadUrl).openConnection();
        // Repository authentication is applied before any request property is set or the
        // connection is made.
        SharepointRepoHelper.INSTANCE.applyAuthentication(mTransferEntity.getRepositoryId(), httpURLConnection);

        // Redirects are handled by hand so that redirectCount limits them.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestProperty("User-Agent", "DownloadTask");
        // An empty Accept-Encoding asks for the body without content coding, so the bytes read can
        // be compared with the stored file size for progress. Connect and read timeouts are each
        // 20 seconds.
        httpURLConnection.setRequestProperty("Accept-Encoding", "");
        httpURLConnection.setConnectTimeout(20000);
        httpURLConnection.setReadTimeout(20000);

        int responseCode = fetchResponseCode(httpURLConnection);
        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                responseCode == HttpURLConnection.HTTP_SEE_OTHER ||
                responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
            // The limit is checked before handleRedirect increments the counter.
            if (redirectCount >= 5) {
                throw new ContentException(ErrorCode.EXCEEDED_MAX_REDIRECTS, ContentModule.TRANSFER);
            }
            handleRedirect(mHttpRequest);
        }

        // For 403 the body is not read, and the result of handleAuthRequired is returned directly.
        if (responseCode == 403) {
            return handleAuthRequired(responseCode);
        }

        return processStream(httpURLConnection.getInputStream(), responseCode);
    }

    @Keep2
    public ContentService getDatabase() {
        // Comes from the ContentManager singleton and is used by onPostExecute to look up and
        // store the file record.
        return ContentManager.getInstance().getRepositoryStore();
    }

    public Boolean handleRedirect(@NonNull2 HttpTransferRequest requestRedirect) throws ContentException, IOException {
        // The count is raised before the Location header is checked, so a redirect that throws
        // still counts. The first Location value of the given request is used. An empty or null
        // value throws FILE_NOT_DOWNLOADED, and otherwise startDownload runs again on the new url.
        redirectCount++;
        String location = (String) requestRedirect.getHeaderValue("Location").get(0);
        if (TextUtils.isEmpty(location)) {
            throw new ContentException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.redirect_location_empty), ErrorCode.FILE_NOT_DOWNLOADED, ContentModule.TRANSFER);
        }
        mLogger.debug(LOG_TAG, "Redirecting to newUrl: " + location);
        return startDownload(location);
    }

    public boolean isSizeValid(byte[] responseBody) {
        // Accepts only a body whose length equals the stored file size exactly.
        return responseBody.length == mTransferEntity.getFileSize();
    }

    /**
     * Writes the body in 1000-byte slices and publishes progress after each one. For example,
     * 2,500 bytes are written as 1000 (40), 1000 (80), then the last 500 with 100. A length that
     * is an exact multiple, such as 2,000, ends with the formula giving 100. An empty array writes
     * nothing and reports no progress. The method returns true whenever no write throws.
     */
    public boolean writeInChunks(OutputStream os, byte[] responseBody) throws Exception {
        int index = 0;
        while (index < responseBody.length) {
            //creating chunk of 1000bytes
            if (index + 1000 > responseBody.length) {
                os.write(responseBody, index, responseBody.length - index);
                super.publishProgress(100);
                break;
            }
            os.write(responseBody, index, 1000);
            index += 1000;
            super.publishProgress((int) (100L * index / responseBody.length));
        }

        return true;
    }

}
