/*
 * Downloads a file through the Google Drive v3 files endpoint with an OAuth bearer token, reusing
 * OAuthDownloadTask for headers, redirect handling and cancellation. downloadFromUrl is overridden
 * so the redirect Location is never fetched directly. Instead, a file id is taken from its query
 * string and a media URL is built from it. The response body is streamed through processStream
 * before the status code goes to handleResponseCode.
 */
package download;

import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.IRepositoryCredentials;
import com.lanrilor.contentsdk.transfers.models.DownloadEntity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import auth.AuthHeaderFactory;
import transfer.TransferStatusCallback;
import logging.Logger;
import http.HttpClientFactory;
import com.jalvidor.email.R;
import storage.DocumentStorage;
import sync.SyncPublisher;
import transferstatus.TransferStatusPublisher;

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class GoogleDriveDownloadTask extends OAuthDownloadTask {
    public static final String TAG = "GoogleDriveDownloadTask";

    public GoogleDriveDownloadTask(TransferStatusPublisher transferStatusPublisher, Logger logger,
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
    public boolean downloadFromUrl(String location, final String accessToken) throws Exception {
        if (TextUtils.isEmpty(location) || TextUtils.isEmpty(accessToken)) {
            throw new IllegalArgumentException(ContentApplication.getAppContext().getResources().getString(R.string.error_download_arguments_missing));
        }
        // The lazy group stops at the first '&', so the id must be followed by another parameter.
        // For a location ending "?id=abc123&export=download" the id is abc123, while one ending
        // "?id=abc123" with no trailing '&' gives no match.
        final String REGEX = "id=(.*?)&";
        String fileId = null;
        String url = null;
        final Pattern p = Pattern.compile(REGEX);
        final Matcher m = p.matcher(location);
        // Each later match overwrites the one before, so the last id=...& pair in the string wins.
        while (m.find()) {
            fileId = m.group(1);
        }

        // Without an id there is nothing to request, so false is returned before any connection is
        // opened.
        if (TextUtils.isEmpty(fileId)) {
            return false;
        }

        url = "https://www.googleapis.com/drive/v3/files/" + fileId + "?alt=media";

        final URL urlConnection = new URL(url);
        final HttpURLConnection connection = openConnection(urlConnection);
        connection.setRequestProperty("Authorization", "Bearer " + accessToken);

        final int responseCode = connection.getResponseCode();

        // Only 200 and 206 are treated as a body to save. Any other code is logged, the connection
        // is closed, and false is returned.
        if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
            logger.error(TAG, "No file to download. Server replied HTTP code: " + responseCode);
            connection.disconnect();
            return false;
        } else {
            final InputStream inputStream = connection.getInputStream();
            // When processStream reports failure, false is returned at once, before the disconnect
            // and the cancellation check below.
            if (!processStream(inputStream, responseCode)) {
                return false;
            }
            connection.disconnect();
            // Cancellation is checked only after the stream has been processed, so a cancelled
            // task returns false here and never reaches handleResponseCode.
            if (isCancelled()) {
                logger.info(TAG, "GD download : " + downloadEntity.getName() + " cancelled, transfer status : " + downloadEntity.getStatus());
                return false;
            }
            return handleResponseCode(responseCode);
        }
    }
}
