package exchange.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.jalvidor.common.device.Device;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Credential;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.scheduler.remove.EasServerThrottleException;
import com.jalvidor.exchange.service.EasServerConnection;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

/**
 * The HTTP connection of one EAS account to its Exchange ActiveSync server, as the EAS operations
 * (exchange.ops.EasOperation) use it: it builds the command requests to the account's server
 * (Microsoft-Server-ActiveSync with the command, user and device in the query), sends them with the
 * account's credentials and protocol version, follows the server's redirects and can be stopped
 * while a request is pending.
 *
 * <p>State: 0 while nothing stopped the connection; {@link #STATE_STOPPED} (1) or
 * {@link #STATE_RESET} (2) once {@link #setState} stopped it during a request. EasOperation maps an
 * I/O error of a stopped request to success (1) or to "no response" (2).
 */
public class EasConnection extends EasServerConnection {

    /** Default time a request may take before it fails, in milliseconds. */
    public static final long DEFAULT_TIMEOUT = 30 * DateUtils.SECOND_IN_MILLIS;

    public static final int STATE_NONE = 0;
    public static final int STATE_STOPPED = 1;
    public static final int STATE_RESET = 2;

    private static final String PATH = "/Microsoft-Server-ActiveSync";
    private static final String DEVICE_TYPE = "Android";
    private static final String HEADER_PROTOCOL_VERSION = "MS-ASProtocolVersion";
    private static final String HEADER_POLICY_KEY = "X-MS-PolicyKey";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String LOG_TAG = "EasConnection";

    private final Context context;
    private final Account account;
    private final HostAuth hostAuth;

    private String protocolVersion;
    private double versionNumber;
    private String redirectedHost;

    private CloseableHttpClient client;
    private HttpUriRequest pendingRequest;
    private int state = STATE_NONE;

    public static EasConnection create(final Context context, final Account account,
                                       final HostAuth hostAuth) {
        return new EasConnection(context, account, hostAuth);
    }

    public EasConnection(final Context context, final Account account, final HostAuth hostAuth) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.account = account;
        this.hostAuth = hostAuth;
        this.protocolVersion = account.protocolVersion;
        this.versionNumber = Account.parseProtocolVersion(protocolVersion);
    }

    public Account getAccount() {
        return account;
    }

    /** The query of a command's request, or null when the operation sends no command. */
    public String resolvePath(final String command) {
        if (command == null) {
            return null;
        }
        return PATH + "?Cmd=" + Uri.encode(command)
                + "&User=" + Uri.encode(hostAuth.login)
                + "&DeviceId=" + Uri.encode(getDeviceIdentifier())
                + "&DeviceType=" + DEVICE_TYPE;
    }

    /** The request to the server's base EAS address, without command or body (OPTIONS). */
    public HttpUriRequest createBaseRequest() {
        final HttpOptions request = new HttpOptions(baseUri() + PATH);
        addHeaders(request, false);
        return request;
    }

    /** A POST of the command at requestPath with the given body and content type. */
    public HttpUriRequest buildRequest(final String requestPath, final HttpEntity body,
                                       final String contentType, final boolean dataRequired,
                                       final boolean provisioning) {
        final HttpPost request = new HttpPost(baseUri() + requestPath);
        addHeaders(request, provisioning);
        if (body != null || dataRequired) {
            if (contentType != null) {
                request.setHeader(HEADER_CONTENT_TYPE, contentType);
            }
            if (body != null) {
                request.setEntity(body);
            }
        }
        return request;
    }

    private void addHeaders(final HttpRequestBase request, final boolean provisioning) {
        final String authorization = authorizationHeader();
        if (authorization != null) {
            request.setHeader(HEADER_AUTHORIZATION, authorization);
        }
        if (protocolVersion != null) {
            request.setHeader(HEADER_PROTOCOL_VERSION, protocolVersion);
        }
        if (!provisioning && !TextUtils.isEmpty(account.securitySyncKey)) {
            request.setHeader(HEADER_POLICY_KEY, account.securitySyncKey);
        }
    }

    private String authorizationHeader() {
        if (hostAuth.isOAuth()) {
            final Credential credential = hostAuth.getCredential(context);
            return credential == null || credential.accessToken == null
                    ? null : "Bearer " + credential.accessToken;
        }
        return EasServerConnectionExtensionsKtKt.buildBasicAuthHeader(context, hostAuth,
                account.emailAddress, LOG_TAG);
    }

    private String baseUri() {
        final String scheme = hostAuth.shouldUseSsl() ? "https" : "http";
        final String host = redirectedHost != null ? redirectedHost : hostAuth.address;
        return hostAuth.port > 0 ? scheme + "://" + host + ":" + hostAuth.port : scheme + "://" + host;
    }

    /**
     * Sends the request and waits at most timeout milliseconds. While it runs the connection is busy;
     * a {@link #setState} in that time aborts it.
     */
    public EasResponse execute(final HttpUriRequest request, final long timeout) throws IOException {
        if (request instanceof HttpRequestBase) {
            final int millis = (int) Math.min(Integer.MAX_VALUE, timeout);
            ((HttpRequestBase) request).setConfig(RequestConfig.custom()
                    .setConnectTimeout(millis).setSocketTimeout(millis).build());
        }
        synchronized (this) {
            state = STATE_NONE;
            pendingRequest = request;
        }
        try {
            return new EasResponse(getClient().execute(request));
        } finally {
            synchronized (this) {
                pendingRequest = null;
            }
        }
    }

    @Override
    public EasResponse performCall(final HttpUriRequest request, final long timeout)
            throws IOException, EasServerThrottleException {
        final EasResponse response = execute(request, timeout);
        if (response.isThrottled()) {
            final String reason = response.getThrottleReason();
            response.close();
            throw reason != null ? new EasServerThrottleException(reason) : new EasServerThrottleException();
        }
        return response;
    }

    private synchronized CloseableHttpClient getClient() {
        if (client == null) {
            client = HttpClients.custom().disableRedirectHandling().build();
        }
        return client;
    }

    /** A request is pending on this connection. */
    public synchronized boolean isBusy() {
        return pendingRequest != null;
    }

    /** Stops the connection with the given state (1 or 2), aborting the pending request. */
    public synchronized void setState(final int state) {
        this.state = state;
        if (pendingRequest != null) {
            pendingRequest.abort();
        }
    }

    public synchronized int getState() {
        return state;
    }

    /** Aborts the pending request, if any (a command disposed by the scheduler); the state stays. */
    public synchronized void cancel() {
        if (pendingRequest != null) {
            pendingRequest.abort();
        }
    }

    @Override
    public int getIoErrorAction() {
        return getState();
    }

    /** The device has a connected network. */
    public boolean isOnline() {
        final ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** This connection has opened its HTTP client. */
    public synchronized boolean hasConnection() {
        return client != null;
    }

    public String getDeviceIdentifier() {
        return Device.getDeviceId(context);
    }

    public double getVersionNumber() {
        return versionNumber;
    }

    @Override
    public double getProtocolVersion() {
        return versionNumber;
    }

    /** Sets the protocol version the server agreed; true when it differs from the one held. */
    public boolean setProtocolVersion(final String version) {
        if (version == null || version.equals(protocolVersion)) {
            return false;
        }
        protocolVersion = version;
        versionNumber = Account.parseProtocolVersion(version);
        return true;
    }

    @Override
    public void redirectHost(final String host) {
        redirectedHost = host;
    }

    @Override
    public void redirectHostPermanently(final String host) {
        redirectedHost = null;
        hostAuth.address = host;
        if (hostAuth.isSaved()) {
            hostAuth.update(context, hostAuth.toContentValues());
        }
    }
}
