package download;

import android.text.TextUtils;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.ETagEntity;
import com.lanrilor.contentsdk.entities.IRepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.transfers.models.DownloadEntity;
import com.lanrilor.contentsdk.transfers.models.StatusReason;

import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import common.delivery.StringResources;
import app.logging.Logger2;
import app.oauth2.OAuthCoordinator;
import sync.SyncPublisher;
import storage.DocumentStorage;
import transfer.TransferStatusCallback;
import transferstatus.TransferStatusPublisher;
import http.HttpClientFactory;
import transfer.HttpTransferRequest;

/**
 * <p>
 * The implementation of asynchronous task that makes a download request to external repo.
 * This is generic class and any repo specific download will extend this class and build headers.
 * </p>
 */
@Keep2(otherwise = 3)
public abstract class ExternalRepoDownloadTask extends DownloadTask {

    public static String LOCATION_HEADER = "Location";
    public static final String LOG_TAG = "ExternalRepoDownloadTask";

    public HttpTransferRequest request = null;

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
    public ExternalRepoDownloadTask(TransferStatusPublisher publisher,
                                    Logger2 logger,
                                    DownloadEntity transferEntity,
                                    DocumentStorage fileStorage,
                                    HttpClientFactory httpClient, SyncPublisher syncPublisher, TransferStatusCallback transferStatusCallBack) {
        super(publisher, logger, transferEntity, fileStorage, httpClient, syncPublisher, transferStatusCallBack);
    }

    private String stripBaseUrl(String url) {
        // The base url is removed as plain text, not as a regular expression
        return url.replace(extractBaseUrl(url), "");
    }

    /**
     * This method will validate the connection response code.
     *
     * @param httpUrlConnection http url connection to process
     * @return true if the connection is processed otherwise return false
     * @throws Exception general exception that may be thrown when processing connection.
     */
    public boolean handleConnection(@Nullable HttpURLConnection httpUrlConnection) throws Exception {
        if (httpUrlConnection == null) {
            mLogger.error(LOG_TAG, "Error connecting to repo server.");
            return false;
        }
        int responseCode = httpUrlConnection.getResponseCode();

        if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
            mLogger.error(LOG_TAG, "Unacceptable response code from server : " + responseCode);
            if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mFailureReason = StatusReason.UN_AUTHORIZED;
            } else {
                mFailureReason = StatusReason.UNKNOWN;
            }
            return false;
        }

        return processStream(httpUrlConnection.getInputStream(), responseCode);
    }

    /**
     * Builds the request headers for the given repository credentials. No headers are built by default.
     *
     * @param repositoryCredentials to be used to build headers for authentication.
     * @return the request headers
     */
    public Map<String, String> buildHeaders(IRepositoryCredentials repositoryCredentials) throws IllegalConfigException {
        return new HashMap<>();
    }

    @NonNull2
    public StatusReason getFailureReason() {
        return mFailureReason;
    }

    /**
     * This method parses and returns the base url
     *
     * @param url String url to be parsed
     * @return returns string as base url
     */
    public String extractBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.repo_url_empty));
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

    public HttpURLConnection connection;

    /**
     * Returns the cached connection, opening one to the given url if none is set.
     *
     * @param url url to connect to
     * @return HttpUrlConnection
     * @throws IOException if the connection cannot be opened
     */
    public HttpURLConnection openConnection2(URL url) throws IOException {
        if (connection == null) {
            connection = (HttpURLConnection) url.openConnection();
        }
        return connection;
    }

    @Keep2
    public void refreshTokenIfNeeded(@NonNull2 StatusReason statusReason) {
        if (mTransferEntity.getRepoType().isOAuthType() && statusReason == StatusReason.UN_AUTHORIZED) {
            RepositoryEntity repository = getDatabase().findRepositoryById(mTransferEntity.getRepositoryId());
            refreshToken(repository);
            mLogger.warn(LOG_TAG, "Transfer failed reason Unauthorized, Initiating token refresh");
        }
    }

    /**
     * Validates the response of the redirected link and processes its content.
     *
     * @param response response of the redirected link
     * @return false if there is no response, otherwise the result of processing its content
     * @throws Exception when the status code is neither 200 nor 206, or processing fails
     */
    public boolean handleNtlmResponse(@Nullable CloseableHttpResponse response) throws Exception {
        if (response == null) {
            mLogger.error(LOG_TAG, "Error connecting to repo server.");
            return false;
        }
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_PARTIAL) {
            mLogger.error(LOG_TAG, "UnAuthorized to access the redirected link via NTLM. : " + response.getStatusLine().getStatusCode());
            throw new Exception("UnAuthorized to access the redirected link via NTLM.");
        }
        return processStream(response.getEntity().getContent(), statusCode);
    }

    /**
     * Handles a redirect response of the request. Returns true by default.
     *
     * @param httpTransferRequest the request that received the redirect
     * @param credentials         the repository credentials
     * @return boolean to indicate the execution flow.
     * @throws Exception when handling the redirect fails
     */
    public boolean onRedirect(HttpTransferRequest httpTransferRequest, IRepositoryCredentials credentials) throws Exception {
        return true;
    }


    @Keep2
    public void refreshToken(RepositoryEntity repositoryEntity) {
        OAuthCoordinator.INSTANCE.startAuth(repositoryEntity);
    }


    @Keep2(otherwise = 2)
    public void setConnection(HttpURLConnection httpURLConnection) {
        connection = httpURLConnection;
    }

    @Override
    public void cancelTransfer() {
        try {
            if (request != null) {
                request.cancelRequest();
            }
            cancel(true);
        } catch (Exception e) {
            mLogger.error(LOG_TAG, "Exception during cancellation : " + e.getMessage());
        }
    }

    public void disconnectConnection() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    @Override
    public Boolean doInBackground(DownloadEntity... params) {
        try {
            return performDownload();
        } catch (Exception e) {
            mLogger.error(LOG_TAG, "Download failed", e);
            failTransfer(StatusReason.UNKNOWN);
            return Boolean.FALSE;
        }
    }

    public boolean performDownload() throws Exception {
        RepositoryCredentials credentials = mTransferEntity.getRepositoryCredentials();
        String contentLink = stripBaseUrl(mTransferEntity.getLink());

        ETagEntity etag = new ETagEntity(contentLink, "");
        Map<String, String> headers = this.buildHeaders(credentials);

        request = mHttpClient.createRequest(this);

        if (isCancelled()) {
            mLogger.info(LOG_TAG, mTransferEntity.getName() + " " + mTransferEntity.getOperation().toString() + " was cancelled");
            return false;
        }

        if (mTransferEntity.getTransferredBytes() != 0) {
            request.setRange("bytes=" + mTransferEntity.getTransferredBytes() + "-");
        }

        request.execute(etag, headers, ExternalRepoDownloadTask.this);
        mLogger.debug(LOG_TAG, "DS RESPONSE CODE: " + request.getResponseStatusCode());

        if (isCancelled()) {
            mLogger.info(LOG_TAG, mTransferEntity.getName() + " " + mTransferEntity.getOperation().toString() + " was cancelled");
            return false;
        }

        int responseCode = request.getResponseStatusCode();

        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
            return onRedirect(request, credentials);
        }

        failTransfer(StatusReason.UNKNOWN);
        return false;
    }

}
