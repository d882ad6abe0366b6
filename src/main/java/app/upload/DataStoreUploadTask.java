/*
 * Uploads a stored document to a repository over HTTP PUT and turns the server's reply into a file
 * entity. doInBackground opens the file at the entity's logical path and hands the stream to
 * uploadStream, which sends a first PUT to a URL from the URL provider, then lets
 * routeUploadResponse follow any upload and finalize URLs named in that reply. Each step replaces
 * the uploadRequest field, so the status code read afterwards and the request aborted by
 * cancelTransfer belong to the latest send. Cancellation is checked before sending, after sending
 * and before the reply is handled, and each check returns false.
 */
package app.upload;

import android.net.Uri;
import android.os.OperationCanceledException;
import android.text.TextUtils;

import annotation2.Keep2;
import annotation2.NonNull2;

import callbacks.ChangeCallback;

import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.transfers.enums.TransferOperationType;
import com.lanrilor.contentsdk.transfers.models.StatusReason;
import com.lanrilor.contentsdk.transfers.models.UploadEntity;
import com.lanrilor.contentsdk.transfers.models.UploadMessageParams;
import com.lanrilor.exception.NetworkException;

import contenturl.ContentUrlProvider;

import app.content3.MimeTypes;
import app.content4.ContentDao;

import common.delivery.ContentManager;

import calledex.ContentParser;

import messages.ContentPutMessage;
import http.HttpClientFactory;

import auth.AuthHeaderFactory;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.logging.Logger2;

import app.oauth2.OAuthCoordinator;

import transferstatus.TransferStatusPublisher;

import storage.DocumentStorage;

import sync.SyncPublisher;

import transfer.TransferStatusCallback;

public class DataStoreUploadTask extends BaseUploadTask {
    public static final String TAG = "DSUploadTask";
    /**
     * Header key carrying the file size as a decimal string, taken from the transfer entity rather
     * than from the stream.
     */
    @Keep2
    public final String contentLengthHeader = "ContentLength";

    /**
     * Header key carrying the URL-encoded file name.
     */
    @Keep2
    public final String nameHeader = "name";
    /**
     * Receives one File change event for each upload that ends with status 200 and a non-empty
     * body.
     */
    public SyncPublisher syncPublisher;
    /**
     * Parses both the upload-info reply of the first request and the file entity returned on
     * success.
     */
    @Keep2
    public ContentParser parser;
    /**
     * Held in a field so cancelTransfer can close the stream being uploaded.
     */
    public InputStream inputStream;
    /**
     * Replaced by every createPutMessage call in this class; the status code and server response
     * are read from whichever request was created last.
     */
    public ContentPutMessage uploadRequest;
    /**
     * Builds the first upload URL from the entity's repository id and folder id.
     */
    public ContentUrlProvider uriGenerator;

    public DataStoreUploadTask(TransferStatusPublisher transferStatusPublisher,
                               Logger2 logger,
                               UploadEntity uploadEntity,
                               DocumentStorage fileStorage,
                               SyncPublisher syncPublisher,
                               ContentParser parser,
                               HttpClientFactory httpClientFactory,
                               ContentUrlProvider uriGenerator,
                               TransferStatusCallback transferStatusCallBack) {

        super(transferStatusPublisher, logger, uploadEntity, fileStorage, httpClientFactory, transferStatusCallBack);
        this.syncPublisher = syncPublisher;
        this.parser = parser;
        this.uriGenerator = uriGenerator;
    }

    /**
     * Get local file information from FileStorage
     */
    public boolean uploadLocalFile() throws Exception {
        // The stream is stored in the field rather than a local so cancelTransfer can close it;
        // uploadStream reads the same object.
        inputStream = mFileStorage.openInputStream(mTransferEntity.getLogicalFilePath());
        String fileName = mTransferEntity.getName();
        return uploadStream(inputStream, fileName);
    }

    /**
     * Returns true only when handleUploadResponse accepts the final reply; a cancelled transfer, a
     * null stream, a NetworkException from the first send or a status other than 200 or 206 each
     * return false.
     */
    public boolean uploadStream(InputStream inputStream, String fileName) throws IllegalConfigException, EntityNotFoundException {
        if (isTransferCancelled()) {
            mLogger.info(TAG, mTransferEntity.getName() + " " + mTransferEntity.getOperation().toString() + " was cancelled");
            return false;
        }

        if (inputStream == null) {
            return false;
        }
        String uploadUrl = uriGenerator.getUploadUrl(mTransferEntity.getRepositoryId(), mTransferEntity.getFolderID());
        Map<String, String> headers = buildUploadHeaders(fileName);
        // The first request is built with isGetUploadUrl true, the CG flag false and an empty
        // finalize URL.
        uploadRequest = mHttpClient.createPutMessage(this, createUploadMessageParams(true, false, mTransferEntity, uploadUrl, ""));
        String mimeType = MimeTypes.INSTANCE.getMimeType(fileName);
        uploadRequest.setContentType(mimeType);
        String responseString;
        HashMap<String, String> authHeader = new HashMap<>();
        AuthHeaderFactory authHeaderFactory = new AuthHeaderFactory();
        RepositoryCredentials repositoryCredentials = mTransferEntity.getRepositoryCredentials();

        // Without repository credentials the auth header map stays empty and the send receives no
        // credential headers.
        if (repositoryCredentials != null) {
            authHeaderFactory.addCredentialHeaders(authHeader, repositoryCredentials, mTransferEntity.getRepoType());
        }

        try {
            //Uploading the file using the stream available
            responseString = uploadRequest.send(uploadUrl, inputStream, authHeader, headers, this);
        } catch (NetworkException e) {
            mLogger.warn(TAG, "Exception in send : " + e.getMessage());
            return false;
        }

        // Checked again after the send so a cancellation set during it stops the flow before any
        // follow-up uploads.
        if (isTransferCancelled()) {
            mLogger.info(TAG, mTransferEntity.getName() + " " + mTransferEntity.getOperation().toString() + " was cancelled");
            return false;
        }
        // May replace both responseString and uploadRequest when the reply names further URLs, so
        // the status code below comes from the last request sent.
        responseString = routeUploadResponse(inputStream, headers, authHeader, responseString);

        if (responseString != null) {
            mLogger.debug(TAG, responseString);
        }
        int statusCode = uploadRequest.getResponseStatusCode();

        // 206 is accepted as well as 200, but only a 200 leads handleUploadResponse to parse a
        // file entity.
        if (statusCode != 200 && statusCode != 206) {
            mLogger.error(TAG, "Unacceptable response from server: " + statusCode);
            // Only 401 maps to UN_AUTHORIZED; 403 or 500, for example, give UNKNOWN. The reason is
            // stored in mFailureReason before handleUnauthorized decides whether to start a token
            // refresh.
            StatusReason failureReason = statusCode == 401 ? StatusReason.UN_AUTHORIZED : StatusReason.UNKNOWN;
            mFailureReason = failureReason;
            handleUnauthorized(failureReason);
            return false;
        }
        return handleUploadResponse(statusCode, uploadRequest.getServerResponse());
    }

    @Override
    public void cancelTransfer() {
        // The request is aborted and the stream closed before the cancelled flag is set; if either
        // step throws, the exception is logged and setCancelled is not reached.
        try {
            if (null != uploadRequest) {
                uploadRequest.cancelRequest();
            }
            if (null != inputStream) {
                inputStream.close();
            }
            setCancelled(true);
        } catch (Exception e) {
            mLogger.warn(TAG, "Exception during cancellation : " + e.getMessage());
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Returns uploadLocalFile's result, or FALSE when cancelled or when an exception is caught.
     * OperationCanceledException is logged as a cancellation without calling failTransfer, while
     * any other exception fails the transfer with UNKNOWN.
     */
    @Override
    public Boolean doInBackground(UploadEntity... entity) {
        try {
            if (isTransferCancelled()) {
                mLogger.info(TAG, mTransferEntity.getName() + " " + mTransferEntity.getOperation().toString() + " was cancelled");
                return Boolean.FALSE;
            }
            return uploadLocalFile();
        } catch (OperationCanceledException e) {
            mLogger.info(TAG, mTransferEntity.getName() + " " + mTransferEntity.getOperation().toString() + " was cancelled");
        } catch (Exception e) {
            mLogger.error(TAG, "Upload failed", e);
            failTransfer(StatusReason.UNKNOWN);
        }
        return Boolean.FALSE;
    }
    /**
     * Fetched from the ContentManager singleton on each call rather than held in a field.
     */
    @Keep2
    public ContentDao getFileEntityStore() {
        return ContentManager.getInstance().getRepositoryStore();
    }

    /**
     * Bundles the flags and URLs for one PUT. This class uses three combinations: (true, false,
     * url, "") for the first request, (false, true, uploadUrl, finalizeUrl) for the upload to the
     * CG URL, and (false, false, url, "") for the upload to the finalize or direct URL.
     */
    @NonNull2
    public final UploadMessageParams createUploadMessageParams(boolean isGetUploadUrl,
                                                               boolean isCgUpload,
                                                               @NonNull2 UploadEntity uploadEntity,
                                                               @NonNull2 String uploadUrl,
                                                               @NonNull2 String finalizeUrl) {
        return new UploadMessageParams(isGetUploadUrl, isCgUpload, uploadEntity, uploadUrl, finalizeUrl);
    }

    /**
     * Builds a fresh map on each call. For a file named my file.txt of 2048 bytes this yields
     * ContentLength=2048 and name=my+file.txt, since URLEncoder turns spaces into plus signs.
     */
    @Keep2
    @NonNull2
    public Map<String, String> buildUploadHeaders(@NonNull2 String fileName) {
        Map<String, String> headers = new HashMap<>();
        headers.put(contentLengthHeader, String.valueOf(mTransferEntity.getFileSize()));
        headers.put(nameHeader, URLEncoder.encode(fileName));
        return headers;
    }

    /**
     * Replaces the request that cancelTransfer aborts and whose status uploadStream reads.
     */
    @Keep2
    public void setRequest(ContentPutMessage request) {
        uploadRequest = request;
    }

    /**
     * Replaces the stream that cancelTransfer closes; uploadStream reads the stream passed to it,
     * not this field.
     */
    @Keep2
    public void setInputStream(InputStream readStream) {
        inputStream = readStream;
    }
    /**
     * For 200 with a non-empty body, the reply is parsed into a new FileEntity, merged with any
     * stored file of the same local id, marked downloaded, passed to the transfer status callback
     * and published as a File change, then handleResponseCode gives the result. Any other status
     * goes straight to handleResponseCode, and a 200 with a null or empty body fails the transfer
     * with UNKNOWN.
     */
    public boolean handleUploadResponse(int statusCode, byte[] serverResponse) throws IllegalConfigException, EntityNotFoundException {
        if (isTransferCancelled()) {
            mLogger.info(TAG, mTransferEntity.getName() + " " + mTransferEntity.getOperation().toString() + " was cancelled");
            return false;
        }

        // Read before the status check and keyed by the transfer entity's local id; null means no
        // stored file exists yet.
        FileEntity oldFile = getFileEntityStore().getFileByLocalId(mTransferEntity.getLocalId());
        if (statusCode == 200) {
            if (serverResponse != null && serverResponse.length > 0) {
                String responseString = new String(serverResponse);
                FileEntity newFile = parser.parseFileEntity(responseString);
                if (oldFile != null) {
                    // Local info is copied from the stored entry first, so updateFileDownloadId
                    // links the server id to the stored local id.
                    newFile.copyLocalInfo(oldFile);
                    getFileEntityStore().updateFileDownloadId(newFile.getId(), newFile.getLocalId());
                } else {
                    // With no stored entry, the local id and path come from the transfer entity
                    // instead.
                    newFile.setLocalId(mTransferEntity.getLocalId());
                    newFile.setLogicalFilePath(mTransferEntity.getLogicalPath());
                }
                // Mark the uploaded file as downloaded and publish the result
                newFile.setIsDownloaded(true);
                // The finished upload goes to the transfer status callback (TransferManager.onTransferOperation).
                mTransferStatusCallback.onTransferOperation(newFile, TransferOperationType.Upload);
                ChangeCallback callback = new ChangeCallback<>(null, newFile, null, EntityType.File);
                syncPublisher.publish(callback);
                return handleResponseCode(statusCode);
            }
        } else {
            return handleResponseCode(statusCode);
        }
        // Reached only for status 200 with a null or empty body.
        failTransfer(StatusReason.UNKNOWN);
        return false;

    }

    @Keep2
    public void handleUnauthorized(@NonNull2 StatusReason failureReason) {
        // Both conditions must hold: a 401 on a repository whose type is not OAuth, or any other
        // failure reason, does nothing.
        if (mTransferEntity.getRepoType().isOAuthType() && failureReason == StatusReason.UN_AUTHORIZED) {
            // The repository is looked up by id from the store and handed to the OAuth coordinator
            // to restart authorization.
            RepositoryEntity repositoryEntity = getFileEntityStore().findRepositoryById(mTransferEntity.getRepositoryId());
            refreshToken(repositoryEntity);
            mLogger.error(TAG, "Upload failed reason Unauthorized, Initiating token refresh");
        }
    }

    @Keep2
    public void refreshToken(@NonNull2 RepositoryEntity repositoryEntity) {
        OAuthCoordinator.INSTANCE.startAuth(repositoryEntity);
    }

    // Follows the upload and finalize URLs returned by the first request, if any
    @Keep2
    public String routeUploadResponse(@NonNull2 InputStream inputStream,
                                      @NonNull2 Map<String, String> headers,
                                      @NonNull2 HashMap<String, String> authHeader,
                                      @NonNull2 String responseString) {
        // The first reply decides the route: an upload URL alone sends the stream to that URL,
        // both URLs send it to the upload URL and then to the finalize URL, and any other case
        // keeps the original reply.
        UploadInfo uploadInfo = parser.parseUploadInfo(responseString);
        String uploadUrlPath = uploadInfo.getUploadUrl();
        String finalizeUrlPath = uploadInfo.getFinalizeUrl();

        if(!TextUtils.isEmpty(uploadUrlPath) && TextUtils.isEmpty(finalizeUrlPath)) {
            // Upload is direct to DS. Just use the upload Url.
            responseString = uploadToDataStore(inputStream, headers, authHeader, uploadUrlPath);

        } else if(!TextUtils.isEmpty(uploadUrlPath) && !TextUtils.isEmpty(finalizeUrlPath)) {
            // Api returned both upload and finalize URL. Upload to upload Url (CG) first and finalize Url (DS) next
            uploadRequest = mHttpClient.createPutMessage(this, createUploadMessageParams(false, true, mTransferEntity, uploadUrlPath, finalizeUrlPath));
            // The reply of this send is not kept; only the reply from the finalize upload is
            // returned.
            uploadRequest.send(uploadUrlPath, inputStream, authHeader, headers, this);
            mLogger.debug(TAG, "UploadFlow - Upload to CG completed - \n" + responseString);
            responseString = uploadToDataStore(inputStream, headers, authHeader, finalizeUrlPath);
        }

        // With no upload URL, the first reply comes back unchanged and uploadRequest still holds
        // the first request.
        return responseString;
    }

    @Keep2
    public String uploadToDataStore(@NonNull2 InputStream inputStream,
                                    @NonNull2 Map<String, String> headers,
                                    @NonNull2 HashMap<String, String> authHeader,
                                    @NonNull2 String uploadUrl) {

        String uploadUri = Uri.parse(uploadUrl).getPath();
        uploadRequest = mHttpClient.createPutMessage(this, createUploadMessageParams(false, false, mTransferEntity, uploadUrl, ""));
        String dsResponseString = uploadRequest.send(uploadUri, inputStream, authHeader, headers, this);
        mLogger.debug(TAG, "UploadFlow - Upload to DS completed - \n" + dsResponseString);
        return dsResponseString;
    }
}
