/*
 * Downloads a file after a server redirect, either over HttpURLConnection with a client
 * certificate or through an HttpClient with NTLM credentials. When both the entity and the policy
 * enable Cba, onRedirect installs a socket factory built from the repository's PIV-D certificate
 * as the process-wide HttpsURLConnection default. It then opens the redirect and checks the
 * WWW-Authenticate header. Finally it either streams the response with handleConnection or
 * reconnects through downloadWithNtlm. Each failure path records a StatusReason before returning
 * false.
 */
package download;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.IRepositoryCredentials;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.transfers.models.DownloadEntity;
import com.lanrilor.contentsdk.transfers.models.StatusReason;

import cz.msebera.android.httpclient.auth.AuthScope;
import cz.msebera.android.httpclient.auth.NTCredentials;
import cz.msebera.android.httpclient.client.CredentialsProvider;
import cz.msebera.android.httpclient.client.config.AuthSchemes;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.BasicCredentialsProvider;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.util.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import auth.AuthHeaderFactory;
import transfer.TransferStatusCallback;
import app.security3.CertSslFactory;
import certificates.CertificateManager;
import identity.AuthCredentials;
import logging.Logger;
import http.HttpClientFactory;
import transfer.HttpTransferRequest;
import app.prefs2.ContentPreferences;
import app.prefs2.PolicyConfiguration;
import com.jalvidor.email.R;
import storage.DocumentStorage;
import sync.SyncPublisher;
import text.StringUtils;
import transferstatus.TransferStatusPublisher;

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class SharepointDownloadTask extends ExternalRepoDownloadTask {
    public static final String TAG = "SharepointDownloadTask";
    public final String wwwAuthenticateHeader = "WWW-Authenticate";
    public final String ntlmScheme = "NTLM";
    /**
     * These fields are public and can be replaced after construction. entity refers to the same
     * DownloadEntity object passed to the parent.
     */
    @VisibleForTesting
    public PolicyConfiguration cbaSupport;
    @VisibleForTesting
    public CertificateManager certificateManager;
    @VisibleForTesting
    public DownloadEntity entity;

    public SharepointDownloadTask(@NonNull TransferStatusPublisher transferStatusPublisher, @NonNull Logger logger,
                                  @NonNull DownloadEntity downloadEntity, @NonNull DocumentStorage fileStorage,
                                  @NonNull HttpClientFactory httpClientFactory, @NonNull SyncPublisher syncPublisher,
                                  @NonNull TransferStatusCallback transferStatusCallBack) {
        super(transferStatusPublisher, logger, downloadEntity, fileStorage, httpClientFactory, syncPublisher, transferStatusCallBack);
        // Every instance starts with a CertSslFactory as its certificate manager and a
        // ContentPreferences instance as its Cba policy source.
        this.entity = downloadEntity;
        certificateManager = new CertSslFactory();
        cbaSupport = new ContentPreferences();
    }

    @Override
    public Map<String, String> buildHeaders(IRepositoryCredentials credentials) {
        final AuthHeaderFactory headerFactory = new AuthHeaderFactory();
        return headerFactory.addBasicAuthHeader(new HashMap<String, String>(), credentials.getUsername(),
                credentials.getPassword());
    }

    @Override
    @NonNull
    public HttpURLConnection openConnection(@NonNull URL urlConnection) throws IOException {
        // Opens the URL with no extra settings and also stores the result in the shared connection
        // field, so inherited methods that read the field see this connection.
        connection = (HttpURLConnection) urlConnection.openConnection();
        return connection;
    }

    @Override
    public boolean onRedirect(@NonNull HttpTransferRequest request, @NonNull IRepositoryCredentials credentials)
            throws Exception {
        // receive redirect URL from server
        final String location = request.getConnection().getHeaderField(LOCATION_HEADER);
        // The original connection is closed before the location is validated, so it is released
        // even when the exception below is thrown.
        request.getConnection().disconnect();

        if (StringUtils.isEmpty(location)) {
            throw new IllegalArgumentException(ContentApplication.getAppContext().getResources().getString(R.string.error_download_location_missing));
        }

        // The certificate is loaded only when both the entity and the policy enable Cba. On
        // failure loadPivCertificate has already set the status reason, so false is returned
        // before the redirect is opened.
        if (entity.getCbaEnabled() && cbaSupport.isCbaFeatureEnabled() && !loadPivCertificate()) {
            return false;
        }

        connection = openConnection(new URL(location));
        connection.setInstanceFollowRedirects(false);

        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);

        // Reading the header sends the request on the new connection. For RepoType.Sharepoint, a
        // header that does not ask for NTLM stops the download, and null credentials stop any repo
        // type; both cases record StatusReason.UNKNOWN.
        if ((downloadEntity.getRepoType() == RepoType.Sharepoint && !requiresNtlm(connection)) ||
                credentials == null) {
            setStatusReason(StatusReason.UNKNOWN);
            return false;
        }

        // With Cba on, the response is read over this connection using the installed certificate.
        // Otherwise the connection's URL is kept, disconnectConnection runs, and the download
        // restarts through HttpClient with NTLM.
        if (entity.getCbaEnabled() && cbaSupport.isCbaFeatureEnabled()) {
            return handleConnection(connection);
        } else {
            final String newURL = connection.getURL().toString();
            disconnectConnection();
            return downloadWithNtlm(newURL, credentials);
        }
    }

    /**
     * Applies 20000 ms connect and socket timeouts through the request's HttpParams, since the
     * RequestConfig built in downloadWithNtlm sets only the preferred schemes.
     */
    public void applyTimeouts(HttpGet ntlmRequest) {
        final HttpParams httpRequestParameters = ntlmRequest.getParams();
        HttpConnectionParams.setConnectionTimeout(httpRequestParameters, 20000);
        HttpConnectionParams.setSoTimeout(httpRequestParameters, 20000);
        ntlmRequest.setParams(httpRequestParameters);
    }

    public CloseableHttpClient createHttpClient(CredentialsProvider provider) {
        return HttpClients.custom()
                .setDefaultCredentialsProvider(provider)
                .build();
    }

    /**
     * The URL must be non-empty and must not start with a space. Anything else records
     * StatusReason.UNKNOWN and returns false without a network call.
     */
    public boolean downloadWithNtlm(String urlServer, final AuthCredentials credentials) throws Exception {
        if (TextUtils.isEmpty(urlServer) || urlServer.startsWith(" ")) {
            setStatusReason(StatusReason.UNKNOWN);
            return false;
        }

        // The value from extractBaseUrl is used as the workstation name in the NT credentials.
        final String host = extractBaseUrl(urlServer);

        String username = credentials.getUsername();
        final String pass = credentials.getPassword();
        String domain = "";

        if (username.contains("\\")) {
            final String temp[] = username.split("\\\\");
            domain = temp[0];
            username = temp[1];
        }

        final CredentialsProvider credProvider = new BasicCredentialsProvider();
        credProvider.setCredentials(new AuthScope(new URL(urlServer).getHost(), AuthScope.ANY_PORT),
                new NTCredentials(username, pass, host, domain));
        final CloseableHttpClient httpclient = createHttpClient(credProvider);

        // Basic is listed before NTLM here, the reverse of NtlmDownloadTask, so Basic is tried
        // first when the server offers both.
        final List<String> authSchemes = new ArrayList<String>();
        authSchemes.add(AuthSchemes.BASIC);
        authSchemes.add(AuthSchemes.NTLM);
        final RequestConfig config = RequestConfig.custom()
                .setTargetPreferredAuthSchemes(authSchemes)
                .build();
        final HttpGet httpGet = new HttpGet(urlServer);
        httpGet.setConfig(config);
        applyTimeouts(httpGet);

        return handleNtlmResponse(httpclient.execute(httpGet));
    }

    /**
     * Returns true when the header mentions NTLM in any letter case, and also when the header is
     * missing or empty; any other value returns false. For example, "Negotiate, ntlm" returns true
     * and "Basic realm=x" returns false.
     */
    public boolean requiresNtlm(HttpURLConnection urlConnection) {
        final String strHead = urlConnection.getHeaderField(wwwAuthenticateHeader);
        if (strHead != null) {
            String scheme = "";
            scheme = strHead.toUpperCase();

            if (scheme.contains(ntlmScheme)) {
                return true;
            }
        }
        return TextUtils.isEmpty(strHead) || strHead.contains(ntlmScheme);
    }

    /**
     * Sets the default SSLSocketFactory used by HttpsURLConnection.
     *
     * @param socketFactory socket factory created from the KeyStore for this download task
     */
    @VisibleForTesting
    public void setSslSocketFactory(@NonNull SSLSocketFactory socketFactory) {
        // The default is static and applies to every HttpsURLConnection created afterwards in the
        // process. Nothing in this class restores the earlier factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
    }

    /**
     * Loads PIV-D certificate into HttpsURLConnection's ssl socket factory
     * If PIV-D certificate could not be loaded, then return false
     */
    @VisibleForTesting
    public boolean loadPivCertificate() {
        try {
            // Builds the factory from the certificate held for this entity's repository id, then
            // installs it as the default.
            final SSLSocketFactory prevSocketFactory = certificateManager.createSocketFactory(entity.getRepositoryId());
            setSslSocketFactory(prevSocketFactory);
            return true;
        } catch (KeyStoreException | NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException | ContentException e) {
            // An IllegalConfigException records PIVD_MANAGER_NOT_CONFIGURED, and every other
            // caught exception records ERROR_FETCHING_CERTIFICATE. Either way the method falls
            // through to return false.
            if (e instanceof IllegalConfigException) {
                logger.error(TAG, "PIVD manager not configured during download : " + e.getMessage());
                setStatusReason(StatusReason.PIVD_MANAGER_NOT_CONFIGURED);
            } else {
                logger.error(TAG, "Certificate could not be fetched during download : " + e.getMessage());
                setStatusReason(StatusReason.ERROR_FETCHING_CERTIFICATE);
            }
        }
        return false;
    }

}
