/*
 * Downloads from an OAuth-protected repository by sending the stored access token as a Bearer
 * header. On a redirect, onRedirect passes the Location header and the entity's access token to
 * downloadFromUrl. That method opens a new connection, follows at most one further 301, 302 or 303
 * by hand, and hands the final connection to handleConnection. downloadFromUrl checks isCancelled
 * between its blocking steps. cancel closes the shared connection field and any stream set through
 * setInputStream.
 */
package download;

import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.contentsdk.comm.enums.WebHeaderKey;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.IRepositoryCredentials;
import com.lanrilor.contentsdk.transfers.models.DownloadEntity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import auth.AuthHeaderFactory;
import transfer.TransferStatusCallback;
import logging.Logger;
import http.HttpClientFactory;
import transfer.HttpTransferRequest;
import storage.DocumentStorage;
import sync.SyncPublisher;
import transferstatus.TransferStatusPublisher;

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class OAuthDownloadTask extends ExternalRepoDownloadTask {
    public static final String TAG = "OAuthDownloadTask";
    /**
     * Stays null unless setInputStream is called; cancel closes it only when it is set.
     */
    public InputStream inputStream = null;

    public OAuthDownloadTask(TransferStatusPublisher transferStatusPublisher, Logger logger,
                             DownloadEntity downloadEntity, DocumentStorage fileStorage,
                             HttpClientFactory httpClientFactory, SyncPublisher syncPublisher,
                             TransferStatusCallback transferStatusCallBack) {
        super(transferStatusPublisher, logger, downloadEntity, fileStorage, httpClientFactory, syncPublisher, transferStatusCallBack);
    }

    @Override
    public Map<String, String> buildHeaders(IRepositoryCredentials credentials) throws IllegalConfigException {
        final AuthHeaderFactory headerFactory = new AuthHeaderFactory();
        return headerFactory.addBearerToken(new HashMap<String, String>(), credentials.getAccessToken());
    }

    @Override
    public boolean onRedirect(HttpTransferRequest request,
                              IRepositoryCredentials credentials) throws Exception {
        // Cancellation is checked before the null test, so a cancelled task returns false even for
        // a null request.
        if (isCancelled()) {
            logger.info(TAG, downloadEntity.getName() + " " + downloadEntity.getOperation().toString() + " was cancelled");
            return false;
        } else if (request == null) {
            throw new IllegalArgumentException("null request received");
        } else {
            // The token comes from the entity's stored credentials, not the credentials argument.
            // A missing Location header makes downloadFromUrl throw.
            return downloadFromUrl(request.getConnection().getHeaderField(LOCATION_HEADER),
                    downloadEntity.getRepositoryCredentials().getAccessToken());
        }
    }

    // Lets tests inject a mock connection
    @Override
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void setConnection(HttpURLConnection mockHttpUrlConnection) {
        this.connection = mockHttpUrlConnection;
    }

    public boolean downloadFromUrl(final String location, final String accessToken) throws Exception {
        // Both values are required, so a redirect without a Location header, or an entity without
        // a token, raises IllegalArgumentException.
        if (TextUtils.isEmpty(location) || TextUtils.isEmpty(accessToken)) {
            throw new IllegalArgumentException("null location or accessToken");
        }

        if (isCancelled()) {
            logger.info(TAG, downloadEntity.getName() + " " + downloadEntity.getOperation().toString() + " was cancelled");
            return false;
        }

        final URL urlConnection = new URL(location);
        connection = openConnection(urlConnection);
        connection.setInstanceFollowRedirects(false);
        connection.setRequestProperty(WebHeaderKey.AUTHORIZATION.getString(), "Bearer " + accessToken);

        // Opening the connection and reading the status code can each block, so cancellation is
        // checked again before and after reading the code.
        if (isCancelled()) {
            logger.info(TAG, downloadEntity.getName() + " " + downloadEntity.getOperation().toString() + " was cancelled");
            return false;
        }

        final int responseCode = connection.getResponseCode();

        if (isCancelled()) {
            logger.info(TAG, downloadEntity.getName() + " " + downloadEntity.getOperation().toString() + " was cancelled");
            return false;
        }

        // Automatic redirects are off, so only these three codes get one manual hop, carrying the
        // same Bearer header. The redirected connection's status is not examined here and goes
        // straight to handleConnection, as does any other code.
        if (responseCode == 301 || responseCode == 303 || responseCode == 302) {
            final String newUrl = connection.getHeaderField(LOCATION_HEADER);
            // disconnectConnection runs while the field still holds the first connection, before
            // the field is reassigned to the redirect.
            disconnectConnection();
            final URL redirectUrl = new URL(newUrl);
            connection = openConnection(redirectUrl);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty(WebHeaderKey.AUTHORIZATION.getString(), "Bearer " + accessToken);
        }
        return handleConnection(connection);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Errors from closing are logged and kept inside cancel, so they do not escape after
        // super.cancel has already run.
        try {
            if (connection != null) {
                connection.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            logger.error(TAG, "Exception during cancellation : " + e.getMessage());
        }
    }
}
