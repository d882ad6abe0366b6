/*
 * Downloads from a repository that takes Basic authentication by reusing the download flow of
 * ExternalRepoDownloadTask and overriding three steps. buildHeaders builds an Authorization header
 * from the username and password. onRedirect follows a redirect by hand on a fresh connection,
 * which replaces the inherited connection field. handleConnectionResponse turns an HTTP 403 into a
 * paused transfer instead of a download.
 */
package download;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.entities.IRepositoryCredentials;
import com.lanrilor.contentsdk.transfers.enums.TransferStatus;
import com.lanrilor.contentsdk.transfers.models.DownloadEntity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import auth.AuthHeaderFactory;
import transfer.TransferStatusCallback;
import logging.Logger;
import http.HttpClientFactory;
import transfer.HttpTransferRequest;
import com.jalvidor.email.R;
import storage.DocumentStorage;
import sync.SyncPublisher;
import text.StringUtils;
import transferstatus.PauseStatusEvent;
import transferstatus.TransferStatusPublisher;

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class BasicAuthDownloadTask extends ExternalRepoDownloadTask {

    public final String userAgentHeader = "User-Agent";
    public final String cookieHeader = "Cookie";
    /**
     * Evaluates to the fully qualified class name, download.BasicAuthDownloadTask, which is sent
     * as the User-Agent on redirected requests.
     */
    public final String userAgent = BasicAuthDownloadTask.class.getName();

    public BasicAuthDownloadTask(TransferStatusPublisher transferStatusPublisher, Logger logger,
                                 DownloadEntity downloadEntity, DocumentStorage fileStorage,
                                 HttpClientFactory httpClientFactory, SyncPublisher syncPublisher,
                                 TransferStatusCallback transferStatusCallBack) {
        super(transferStatusPublisher, logger, downloadEntity, fileStorage, httpClientFactory, syncPublisher, transferStatusCallBack);
    }

    @Override
    public boolean onRedirect(HttpTransferRequest request, IRepositoryCredentials credentials)
            throws Exception {

        // A null request has no connection to read the Location header from, so the method fails
        // at once with a localized message instead of returning false.
        if (request == null) {
            throw new IllegalArgumentException(ContentApplication.getAppContext().getResources().getString(R.string.error_download_request_null));
        } else {
            // receive redirect URL from server
            final String location = request.getConnection().getHeaderField(LOCATION_HEADER);
            // close old connection
            request.getConnection().disconnect();

            // A missing or empty Location is thrown to the caller as an error, where
            // NtlmDownloadTask returns false instead.
            if (StringUtils.isEmpty(location)) {
                throw new IllegalArgumentException(ContentApplication.getAppContext().getResources().getString(R.string.error_download_location_missing));
            }

            // start a new connection
            connection = openConnection(new URL(location));
            // This method sets only the cookie and the User-Agent on the new connection. The
            // cookie comes from the entity's stored credentials, not from the credentials
            // argument.
            if (!StringUtils.isEmpty(downloadEntity.getRepositoryCredentials().getCookiesValue())) {
                connection.setRequestProperty(cookieHeader, downloadEntity.getRepositoryCredentials().getCookiesValue());
            }

            // Automatic following stays off so any further redirect reaches
            // handleConnectionResponse as a status code. Both timeouts are 20000 ms, that is 20
            // seconds.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty(userAgentHeader, userAgent);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);

            return handleConnectionResponse(connection);
        }
    }

    @Override
    public Map<String, String> buildHeaders(IRepositoryCredentials credentials) {
        final AuthHeaderFactory headerFactory = new AuthHeaderFactory();
        return headerFactory.addBasicAuthHeader(new HashMap<String, String>(), credentials.getUsername(),
                credentials.getPassword());
    }

    /**
     * A 403 pauses the transfer: the connection is closed, the entity is marked Paused, a
     * PauseStatusEvent carrying its content id is published, and false is returned. Every other
     * code, error codes included, goes to handleConnection.
     */
    public final boolean handleConnectionResponse(HttpURLConnection connection) throws Exception {
        final int responseCode = connection.getResponseCode();

        if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
            connection.disconnect();
            final PauseStatusEvent statusEvent = new PauseStatusEvent();
            statusEvent.setContentId(downloadEntity.getContentId());
            downloadEntity.setStatus(TransferStatus.Paused);
            transferStatusPublisher.publish(statusEvent);
            return false;
        } else {
            return handleConnection(connection);
        }
    }
}
