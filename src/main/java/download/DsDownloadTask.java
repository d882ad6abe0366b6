/*
 * Downloads a transfer's link through the shared HTTP client and then either follows a redirect or
 * hands the status to handleResponseCode. performDownload strips scheme and host from the link and
 * adds a Range header when bytes were already stored. It checks for cancellation before building
 * the request and again after it returns, and passes this task as the client's stream handler.
 * Received bodies can be checked by isSizeValid: first the exact length, then a digest made with
 * the entity's algorithm and compared case-insensitively as hex. doInBackground turns any
 * exception into a failed transfer with reason UNKNOWN.
 */
package download;

import android.text.TextUtils;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.entities.ETagEntity;
import com.lanrilor.contentsdk.transfers.enums.TransferStatus;
import com.lanrilor.contentsdk.transfers.models.DownloadEntity;
import com.lanrilor.contentsdk.transfers.models.StatusReason;
import com.lanrilor.exception.NetworkException;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.HashMap;

import annotation2.Keep2;
import annotation2.NonNull2;

import common.delivery.StringResources;
import app.logging.Logger2;
import sync.SyncPublisher;
import sharepoint.SharepointRepoHelper;
import storage.DocumentStorage;
import transfer.TransferStatusCallback;
import transferstatus.TransferStatusPublisher;
import http.HttpClientFactory;

/**
 * The implementation of asynchronous task that makes a download request to DS.
 */
@Keep2(otherwise = 3)
public class DsDownloadTask extends DownloadTask {

    /**
     * Hides the parent's constant. Logs from methods in this class use this tag, while inherited
     * methods keep logging under the parent's tag.
     */
    public static final String LOG_TAG = "DSDownloadTask";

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
    public DsDownloadTask(@NonNull2 TransferStatusPublisher publisher, @NonNull2 Logger2 logger, @NonNull2 DownloadEntity transferEntity, @NonNull2 DocumentStorage fileStorage, @NonNull2 HttpClientFactory httpClient, @NonNull2 SyncPublisher syncPublisher, @NonNull2 TransferStatusCallback transferStatusCallBack) {
        super(publisher, logger, transferEntity, fileStorage, httpClient, syncPublisher, transferStatusCallBack);
    }

    public String extractBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.download_url_empty));
        }

        if (url.startsWith("http")) {
            String[] splitUrl = url.split("/");
            return splitUrl[0] + "/" + splitUrl[1] + "/" + splitUrl[2] + "/";
        }

        if (url.startsWith("\\\\")) {
            String[] splitUrl = url.split("\\\\");
            return splitUrl[0] + "\\" + splitUrl[1] + "\\" + splitUrl[2] + "\\";
        }

        return "";
    }

    public final String computeHash(byte[] responseBody) throws NoSuchAlgorithmException {
        if (responseBody == null) {
            throw new IllegalArgumentException("null responseBody received");
        }
        // The algorithm name comes from the transfer entity. An unknown name makes getInstance
        // throw NoSuchAlgorithmException.
        MessageDigest messageDigest = MessageDigest.getInstance(mTransferEntity.getHashAlgorithm());
        byte[] hashValue = messageDigest.digest(responseBody);
        return toHexString(hashValue);
    }

    public final boolean verifyHash(byte[] responseBody) throws NoSuchAlgorithmException {
        String expectedHash = mTransferEntity.getFileHash();
        String actualHash = null;
        try {
            // Hashing failures are logged and rethrown, so the caller decides how to treat them.
            // isSizeValid turns them into false.
            actualHash = computeHash(responseBody);
        } catch (Exception e) {
            mLogger.error(LOG_TAG, "failed to hash " + responseBody);
            throw e;
        }

        // Case is ignored because toHexString produces uppercase digits while the stored hash may
        // be lowercase.
        if (!expectedHash.equalsIgnoreCase(actualHash)) {
            mLogger.error(LOG_TAG, "The hash values are not equal");
            return false;
        }
        return true;
    }


    @Override
    public void cancelTransfer() {
        // The in-flight HTTP request is cancelled before the task itself. The isCancelled checks
        // in performDownload and handleStream then stop the remaining work. Any exception during
        // cancellation is only logged.
        try {
            if (mHttpRequest != null) {
                mHttpRequest.cancelRequest();
            }
            cancel(true);
        } catch (Exception e) {
            mLogger.error(LOG_TAG, "Download failed: " + e.toString());
        }
    }

    @Keep2
    @Override
    public boolean handleAuthRequired(int responseCode) {
        // The status change is published before the repository is opened, so listeners see
        // Processing with AUTH_START. Returning false makes this run count as unsuccessful.
        mTransferEntity.setStatus(TransferStatus.Processing);
        mTransferEntity.setStatusReason(StatusReason.AUTH_START);
        notifyStatusChanged();
        SharepointRepoHelper.INSTANCE.openSharepointRepo(ContentApplication.getAppContext(), mTransferEntity.getRepoType(), mTransferEntity.getRepositoryId(), mTransferEntity.getContentId());
        return false;
    }

    @Override
    public boolean isSizeValid(byte[] responseBody) {
        // The cheap length check runs first, so a digest is only computed for bodies of the right
        // size. Any hashing exception, such as an unknown algorithm, counts as invalid.
        boolean validSize = super.isSizeValid(responseBody);
        if (!validSize) {
            return false;
        }

        try {
            return verifyHash(responseBody);
        } catch (Exception e) {
            mLogger.error(LOG_TAG, "unable to validate downloaded " + mTransferEntity.getName());
            return false;
        }
    }

    @Override
    public boolean writeInChunks(OutputStream os, byte[] responseBody) throws Exception {
        // Delegates unchanged to the parent's 1000-byte slicing.
        return super.writeInChunks(os, responseBody);
    }

    public final String toHexString(final byte[] hash) {
        Formatter formatter = new Formatter();
        for (byte b : hash) {
            // %02X on a byte prints two uppercase hex digits using the unsigned value, so a byte
            // of -85 becomes "AB". A 32-byte digest becomes 64 characters.
            formatter.format("%02X", b);
        }
        return formatter.toString();
    }

    @Override
    public Boolean doInBackground(DownloadEntity... params) {
        try {
            // Any exception from the download is logged and recorded as a failure with reason
            // UNKNOWN, and the task reports false.
            return performDownload();
        } catch (Exception e) {
            mLogger.error(LOG_TAG, "Download failed", e);
            failTransfer(StatusReason.UNKNOWN);
            return Boolean.FALSE;
        }
    }

    public Boolean performDownload() throws Exception {
        String contentLink = stripBaseUrl(mTransferEntity.getLink());

        ETagEntity etag = new ETagEntity(contentLink, "");
        HashMap<String, String> headers = new HashMap<>();
        if (isCancelled()) {
            mLogger.info(LOG_TAG, "Before : Entity: " + mTransferEntity.getName() + " Operation : " + mTransferEntity.getOperation().toString() + "" +
                    "  was cancelled  status : " + mTransferEntity.getStatus());
            return false;
        }
        mHttpRequest = mHttpClient.createRequest(DsDownloadTask.this);
        if (mTransferEntity.getTransferredBytes() != 0) {
            // Resumes after the stored bytes. With 4,096 bytes stored, the header is
            // "bytes=4096-", and handleStream appends only if the server answers 206.
            mHttpRequest.setRange("bytes=" + mTransferEntity.getTransferredBytes() + "-");
        }
        try {
            mHttpRequest.execute(etag, headers, DsDownloadTask.this);
        } catch (NetworkException e) {
            mLogger.error(LOG_TAG, "Exception in send : " + e.getMessage());
            return false;
        }
        // handleStream sets Paused when reading or writing fails, so the run ends here before the
        // status code is looked at.
        if (mTransferEntity.getStatus() == TransferStatus.Paused) {
            return false;
        }

        mLogger.debug(LOG_TAG, "DS response code: " + mHttpRequest.getResponseStatusCode());

        int responseCode = mHttpRequest.getResponseStatusCode();
        if (isCancelled()) {
            mLogger.info(LOG_TAG, "After: Entity: " + mTransferEntity.getName() + " Operation: " + mTransferEntity.getOperation().toString() + " was cancelled  status: " + mTransferEntity.getStatus());
            return false;
        }

        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                responseCode == HttpURLConnection.HTTP_SEE_OTHER ||
                responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
            // handleRedirect takes the Location header from this request and continues through
            // startDownload on a direct connection.
            return handleRedirect(mHttpRequest);
        } else {
            return handleResponseCode(responseCode);
        }
    }

    /**
     * Returns a link of any other form unchanged, because extractBaseUrl gives "" and replacing it
     * changes nothing.
     */
    public String stripBaseUrl(String url) {
        // The base url is removed as plain text, not as a regular expression
        return url.replace(extractBaseUrl(url), "");
    }

}
