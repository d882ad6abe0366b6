/*
 * Downloads from a repository that needs NTLM by following the server's redirect with an
 * HttpClient instead of HttpURLConnection. onRedirect reads the Location header and closes the
 * original connection. It then scopes NT credentials to the redirect host and executes a GET whose
 * response goes to the inherited handleNtlmResponse. createHttpClient supplies the client and
 * createRequestConfig the request configuration.
 */
package download;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.contentsdk.entities.IRepositoryCredentials;
import com.lanrilor.contentsdk.transfers.models.DownloadEntity;

import cz.msebera.android.httpclient.auth.AuthScope;
import cz.msebera.android.httpclient.auth.NTCredentials;
import cz.msebera.android.httpclient.client.CredentialsProvider;
import cz.msebera.android.httpclient.client.config.AuthSchemes;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.BasicCredentialsProvider;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.util.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import transfer.TransferStatusCallback;
import logging.Logger;
import http.HttpClientFactory;
import transfer.HttpTransferRequest;
import storage.DocumentStorage;
import sync.SyncPublisher;
import transferstatus.TransferStatusPublisher;

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class NtlmDownloadTask extends ExternalRepoDownloadTask {

    public NtlmDownloadTask(TransferStatusPublisher transferStatusPublisher, Logger logger,
                            DownloadEntity downloadEntity, DocumentStorage fileStorage,
                            HttpClientFactory httpClientFactory, SyncPublisher syncPublisher,
                            TransferStatusCallback transferStatusCallBack) {
        super(transferStatusPublisher, logger, downloadEntity, fileStorage, httpClientFactory, syncPublisher, transferStatusCallBack);
    }

    /**
     * The request must not be null, since its connection is read before any check. The credentials
     * give the username and password used in the NTLM exchange.
     */
    @Override
    public boolean onRedirect(HttpTransferRequest request, IRepositoryCredentials credentials)
            throws Exception {
        // get the redirect URL from the server
        final String location = request.getConnection().getHeaderField(LOCATION_HEADER);
        // close the old connection
        request.getConnection().disconnect();

        // A missing or empty Location ends the download with false rather than an exception.
        if (TextUtils.isEmpty(location)) {
            return false;
        }

        final CredentialsProvider credProvider = new BasicCredentialsProvider();
        // The credentials apply to the redirect host on any port. The full location is passed as
        // the workstation and the domain is empty, unlike SharepointDownloadTask, which splits a
        // domain out of the username.
        credProvider.setCredentials(new AuthScope(new URL(location).getHost(), AuthScope.ANY_PORT),
                new NTCredentials(credentials.getUsername(),
                        credentials.getPassword(),
                        location,
                        ""));
        final CloseableHttpClient httpclient = createHttpClient(credProvider);
        final HttpGet httpGet = new HttpGet(location);
        httpGet.setConfig(createRequestConfig());
        return handleNtlmResponse(httpclient.execute(httpGet));
    }

    /**
     * Marked visible for testing. It builds a default HttpClient whose only customization is the
     * given credentials provider.
     */
    @VisibleForTesting
    public CloseableHttpClient createHttpClient(@NonNull CredentialsProvider credentialsProvider) {
        return HttpClients.custom()
                .setDefaultCredentialsProvider(credentialsProvider)
                .build();
    }

    /**
     * NTLM is listed before Basic, so NTLM is tried first when the server offers both. Connect and
     * socket timeouts are both 20000 ms.
     */
    public final RequestConfig createRequestConfig() {
        final List<String> preferredAuthenticationPriority = new ArrayList<String>();
        preferredAuthenticationPriority.add(AuthSchemes.NTLM);
        preferredAuthenticationPriority.add(AuthSchemes.BASIC);

        return RequestConfig.custom().
                setTargetPreferredAuthSchemes(preferredAuthenticationPriority)
                .setConnectTimeout(20000)
                .setSocketTimeout(20000)
                .build();
    }
}
