/*
 * Sends one HTTP request per call to send() over HttpURLConnection and keeps the outcome in
 * instance fields (status code, response headers, response bytes, exception) for the caller to
 * read afterwards. send() asks the subclass for permission, resolves the address once, adds
 * headers (user agent, language, custom, ETag, HMAC), timeouts, TLS trust and correlation data,
 * uploads the body for POST and PUT, then hands the response code to responseAction, which
 * dispatches to the handle*Response hooks. Successful bodies go through handleOKResponse and
 * translateServerResponse, which checks the response signature before onResponse sees the data.
 * Transport failures are mapped to status codes 550 to 562 instead of being thrown. Redirects and
 * the one-time invalid-clock retry call send() again on the same instance, reusing mServerConn,
 * retryAttempted and serverDateOnHmacTimeFailure.
 */
package com.lanrilor.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.LocaleList;
import android.os.NetworkOnMainThreadException;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.lanrilor.bizlib.rensalia.RensaLiaResult;
import com.lanrilor.solleno.PinningSocketFactory;
import com.lanrilor.solleno.SSLPinningCertificateException;
import com.lanrilor.solleno.TrustSpecs;
import com.lanrilor.solleno.TrustType;
import com.lanrilor.core.LanriLorDate;
import com.lanrilor.revocationcheck.RevocationCheckManager;
import com.lanrilor.sdk.AppInfoReader2;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKStateManager;
import com.lanrilor.sdk.context.state.SDKRunningState;
import com.lanrilor.storage.PreferenceErrorListener;
import com.ws1.diagnostic.state.HMACStates;

import app.SdkModule;
import app.constants2.RevocationTrustManager;
import app.diagnostic2.HmacStateReporter;
import app.loader.ConstantPoolA;
import app.loader.IntCodec2;
import app.loader.LazyState;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectUtils;
import app.loader.RuntimeSeeds;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import org.koin.core.parameter.ParametersHolder;
import app.parameters.ParametersHolderFactory;
import app.preferences.secure.SDKContextHolder;
import app.tls.ClientKeyManagerFactory;
import app.util2.DateUtils2;
import app.util2.ErrorReporter2;
import app.util2.Logger2;

import annotation2.CallSuper;
import annotation2.Nullable;
import annotation2.VisibleForTesting;

import network.correlation.CorrelationContext;
import network.correlation.CorrelationInterceptor;
import network.correlation.MetaData;

import com.lanrilor.bizlib.rensalia.RensaLiaHelper;

import sec.ServiceLocator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Abstract class to be subclassed by all the messages types to be sent to server.
 */
public abstract class BaseMessage implements Serializable {

    protected static final String BUNDLE_ID = "bundleId";
    protected static final String HEADER_VALUE_EPOCH_TIMESTAMP = "";
    static final String HEADER_NAME_DATE = "Date";
    protected static final String HEADER_VALUE_DEVICE_TYPE = "5";
    protected static final String HEADER_NAME_DEVICE_TYPE = "deviceType";
    protected static final String HEADER_NAME_HMAC_STATUS = "x-aw-status";
    protected static final String HEADER_NAME_HMAC_ERROR_MSG = "x-aw-error-message";
    /**
     * Compared case-insensitively with the x-aw-error-message response header in
     * handleInvalidHMAC; a match routes a 403 to the invalid-system-time path instead of an HMAC
     * refresh.
     */
    protected static final String INVALID_SYSTEM_TIME_HMAC_MSG = "HMACAuthErrorCode - Incorrect Timestamp";
    protected static final String INVALID_HMAC_STATUS_CODE = "1001";
    
    static final String HEADER_AW_DATE = "aw-date";
    protected static final String HEADER_NAME_LOCATION = "Location";
    /**
     * Status codes in the 550 to 562 range stored in mStatusCode by send() and
     * translateServerResponse when a failure has no HTTP status of its own; each exception type
     * caught in send() maps to one of them, so callers see every failure through
     * getResponseStatusCode().
     */
    public static final int AW_SC_EMPTY_RESPONSE = 550;
    public static final int AW_SC_SERVER_LACK_RESOURCES = 551;
    public static final int AW_SC_SSL_ERROR = 552;
    public static final int AW_SC_TIMEOUT = 553;
    public static final int AW_SC_TIMEOUT_SERVER_POOL = 554;
    public static final int AW_SC_HTTP_CLIENT_IO_EXCEPTION = 555;
    public static final int AW_SC_HTTP_CLIENT_PROTOCOL_EXCEPTION = 556;
    public static final int AW_SC_CONNECTION_TIMEOUT = 557;
    public static final int AW_SC_RESPONSE_SIGNATURE_CHECK_FAILED = 558;
    public static final int AW_SSL_PINNING_ERROR = 559;
    public static final int AW_PRECONDITION_FAILED = 560; 
    public static final int AW_SC_HTTP_CLIENT_SECURITY_EXCEPTION = 561; 
    public static final int AW_SERVER_URL_UNAVAILABILITY = 562;

    private static final String TAG = "BaseMessage";
    protected static final String JSON = "application/json";


    /**
     * Block size for response reads, body uploads and error-body reads, and the initial capacity
     * of each ByteArrayOutputStream; a 1200-byte body is moved in three reads of 512, 512 and 176
     * bytes.
     */
    private final static int STREAM_BLOCK_SIZE = 512;
    protected String mUserAgent = "";
    /**
     * Starts as an empty map, so getHeaderValue and getServerVersion return empty results before a
     * response arrives; send() replaces it with the connection's header fields.
     */
    transient Map<String, List<String>> mResponseHeaders = Collections.emptyMap();
    private Exception mException;
    private byte[] mResponseBytes;
    private transient PowerManager.WakeLock mWakeLock;
    /**
     * Zero until send() runs; afterwards it holds the real HTTP status or one of the AW_* codes,
     * and translateServerResponse can overwrite a 200 with 558.
     */
    int mStatusCode = 0;
    /**
     * Null until the first send() resolves it from getServerAddress(); handleRedirectResponse
     * replaces it, so any later send() on this instance goes to the redirect target.
     */
    transient ServerAddress2 mServerConn = null;
    /**
     * Volatile because cancelRequest() may run on another thread while the upload and
     * response-read loops poll it; send() clears it again after disconnecting.
     */
    private volatile boolean mCancelRequest = false;

    protected BaseHMACHeader mHMACHeader = null;
    /**
     * Server clock captured by saveServerTime after a timestamp failure; addHMACHeadersToRequest
     * passes it to getHeaders so the single retry is signed with the server's time, and
     * handleInvalidSystemTime clears it once the retry returns.
     */
    protected Date serverDateOnHmacTimeFailure;

    /**
     * Records the outgoing request during send() and computes signature details for 401 and 403
     * responses.
     */
    private FailureLogger mFailureLogger = new FailureLogger();

    /**
     * Limits the invalid-system-time retry to one per instance; it is set before the retry starts,
     * so a second timestamp failure inside that retry takes the INVALID_SYSTEM_TIME branch.
     */
    private boolean retryAttempted = false;

    /**
     * Filled from the CorrelationContext during send(), then used by reportHmacState and exposed
     * through getConnectionCorrelationID; null before the first send().
     */
    private String correlationID = null;
    /**
     * Constructor.
     *
     * @param userAgent The HTTP User Agent to be used.
     */
    public BaseMessage(String userAgent) {
        // Null is stored as an empty string, so send() can test length() without a null check and
        // simply omits the User-Agent header.
        mUserAgent = userAgent == null ? "" : userAgent;
    }

    protected static final String HEADER_NAME_X_AW_VERSION = "x-aw-version";
    protected static final String HEADER_NAME_CONTENT_TYPE = "Content-Type";
    private static final String GZIP_ENCODING = "gzip";
    protected static final String HEADER_NAME_CONTENT_ENCODING = "Content-Encoding";
    protected static final String HEADER_NAME_CONTENT_LENGTH = "Content-Length";
    protected static final String HEADER_NAME_ACCEPT_LANGUAGE = "Accept-Language";
    protected static final String HEADER_NAME_ACCEPT = "Accept";
    protected static final String HEADER_NAME_USER_AGENT = "User-Agent";
    protected static final String HEADER_NAME_ETAG = "Etag";
    protected static final String HEADER_NAME_IF_MODIFIED_SINCE = "If-Modified-Since";
    protected static final String HEADER_NAME_IF_NONE_MATCH = "If-None-Match";


    /**
     * Gets the server address.
     *
     * @return server address.
     */
    public abstract ServerAddress2 getServerAddress();

    /**
     * Gets method type. (POST | GET | DELETE).
     *
     * @return message type.
     */
    public abstract String getRequestMethod();

    /**
     * Called before network activity is initiated.  Implementors should perform
     * any required precondition checks within an overridden implementation of this method and
     * return a Boolean success or failure result.
     *
     * @return boolean True if message can be safely sent, false to prevent sending and the resulting abort.
     */
    public abstract boolean onPreSend();

    /**
     * Callback to notify subclass that send()ing of message network activity has concluded.
     */
    public void onPostSend() {
    }

    /**
     * Callback to notify subclass that sending of a message chunk has concluded.
     *
     * @param writtenSoFar Bytes sent so far by the currently occurring send() operation.
     */
    public void onDataUpload(long writtenSoFar) {
    }

    /**
     * Gets content type of the message sent to the server.
     *
     * @return content type.
     */
    public String getContentType() {
        return "";
    }

    public abstract void setHMACRequestBody();

    /**
     * Http defines two modes of sending block data. They are
     *      1. Regular mode
     *      2. Chunked mode
     * In regular mode you have to know the size of data you are sending.
     * In the case of unknown data size, it will be chunked in memory and sent.
     *
     * @return false by default
     */
    public boolean isChunkedStreamingMode() {
        return false;
    }

    /**
     * Setter method to set the latest HMAC header for every custom server connection
     *
     * @param headerHMAC - HMAC header containing server timestamp, HMAC Signature and other parameters
     */
    public void setHMACHeader(BaseHMACHeader headerHMAC) {
        mHMACHeader = headerHMAC;
    }

    public boolean isDirectBootModeRequest() {
        return false;
    }

    /**
     * Called to set the Timestamp header and the HMAC Header
     */
    public void addHMACHeadersToRequest(HttpURLConnection xhr) {
        // Does nothing without an HMAC header or when hasBody() is false; every field (ETag, verb,
        // body, resource) is set on the header before getHeaders builds the map, so all of them
        // are in place when the headers are produced.
        if (mHMACHeader != null && mHMACHeader.hasBody()) {
            //add header Etag for HMAC signature hashing and sending if required
            String retrieveETag = ETagManager.INSTANCE.getCachedValue(getServerAddress().toString());
            if (!TextUtils.isEmpty(retrieveETag)) {
                mHMACHeader.ifNoneMatch = retrieveETag;
            }

            mHMACHeader.setVerb(getRequestMethod());
            setHMACRequestBody();
            mHMACHeader.setResource(getCanonicalizedResource());
            // Sent only with HMAC requests; header entries from getHeaders that use the same name
            // would replace this value, since setRequestProperty overwrites by key.
            xhr.setRequestProperty(BaseMessage.HEADER_NAME_DEVICE_TYPE, BaseMessage.HEADER_VALUE_DEVICE_TYPE);
            if (serverDateOnHmacTimeFailure != null) {
                Logger2.info(TAG, "Create request with in memory server date fetched on first Hmac Failure: " + serverDateOnHmacTimeFailure);
            }
            // serverDateOnHmacTimeFailure is null on ordinary sends and holds the saved server
            // date only during the retry started by handleInvalidSystemTime.
            Map<String, String> headerMap = mHMACHeader.getHeaders(serverDateOnHmacTimeFailure);
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                xhr.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Gets the default locale list as language tags for the Accept-Language header.
     *
     * @return language tags of the default locale list
     */
    private String getAcceptLanguage() {
        // Joins every locale in the default list, in order, as comma-separated BCP 47 tags.
        return LocaleList.getDefault().toLanguageTags();
    }

    /**
     * Gets custom HTTP headers. The child class should override this method
     * to set their custom HTTP headers.
     *
     * @return HTTP headers.
     */
    public Map<String, String> getCustomHttpHeaders() {
        return Collections.emptyMap();
    }

    /**
     * Gets the Connection Timeout for the request.
     *
     * @return Connect timeout, in milliseconds.
     */
    public int getConnectionTimeout() {
        return 60000;
    }

    /**
     * Gets the Socket Timeout.
     *
     * @return SO_TIMEOUT value, in milliseconds.
     */
    public int getSoTimeout() {
        return 60000;
    }

    /**
     * Gets proxy setting for the current HTTP Message.
     *
     * @return HTTP Proxy.
     */
    public Proxy getProxy() {
        // Resolves the system proxy for each connection; getHttpUrlConnection connects directly
        // when this returns null.
        return ProxyDeterminer.resolveProxy(ProxyDeterminer.getSystemProxy());
    }

    /**
     * Gets a new ServerAddress structure for a redirected server.
     *
     * @param redirect Redirect server's URL.
     * @return ServerAddress for redirect server.
     */
    public ServerAddress2 getRedirectConnection(String redirect) {
        // The false argument is passed through unchanged to fromConnectionString; subclasses can
        // override to build the redirect address differently.
        return ServerAddress2.fromConnectionString(redirect, false);
    }

    /**
     * Get server's response.
     *
     * @return Server's response.
     */
    public byte[] getServerResponse() {
        return mResponseBytes;
    }

    /**
     * Get the data to be sent to the server.
     *
     * @return data bytes.
     */
    @Deprecated(since = "Not recommended since 20.4, use getPostDataInput instead")
    public byte[] getPostData() {
        return new byte[0];
    }

    /**
     * Get the stream of data to be send to the server.
     *
     * @return InputStream.
     */
    public InputStream getPostDataInput() {
        // The default wraps getPostData(), which is empty unless overridden, so POST and PUT send
        // an empty body when neither method is overridden.
        return new ByteArrayInputStream(getPostData());
    }

    /**
     * Cancels any in-flight requests.
     */
    public final void cancelRequest() {
        Logger2.info(TAG, "Cancelling the current network request");
        // Only sets the flag; send() and translateServerResponse poll it between 512-byte blocks,
        // so an in-flight read or write of a single block still finishes.
        mCancelRequest = true;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return mResponseHeaders;
    }

    public List<String> getHeaderValue(String headerKey) {
        // Returns an empty list, never null, when no response headers are stored or the exact key
        // is absent; lookups are exact map lookups on the stored keys.
        if (!(mResponseHeaders.size() != 0 && mResponseHeaders.containsKey(headerKey))) {
            return Collections.emptyList();
        }
        return mResponseHeaders.get(headerKey);
    }

    /**
     * Reads the server response, verifies it and passes it to {@link #onResponse(byte[])}.
     *
     * @throws IOException If unable to read the server response.
     */
    public void translateServerResponse(final InputStream responseStream) throws IOException {
        // Returns early without setting mResponseBytes or calling onResponse when the request is
        // cancelled mid-read, so a cancelled request leaves the previous response value in place.
        byte[] block = new byte[STREAM_BLOCK_SIZE];
        ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream(STREAM_BLOCK_SIZE);
        int len;
        while ((len = responseStream.read(block)) != -1) {
            if (mCancelRequest) {
                return;
            }
            responseBuffer.write(block, 0, len);
        }
        responseBuffer.flush();
        mResponseBytes = responseBuffer.toByteArray();

        // Needs mServerConn set, which send() guarantees before this is reached; the host and path
        // of the address actually contacted (possibly a redirect target) go into the check.
        if (!RensaLiaHelper.verifyResponseSignature(mResponseBytes, mResponseHeaders, mServerConn.getHost(), mServerConn.getPath(), this)) {
            // We got a corrupted response from server or tampered by unknown source.
            Logger2.debug(TAG, "Setting response to empty.");
            // On a failed check the body becomes empty and the status becomes 558, so callers
            // reading getServerResponse see no data and onResponse is never called.
            mResponseBytes = "".getBytes();
            // Change status code to that indicates packet corruption.
            mStatusCode = AW_SC_RESPONSE_SIGNATURE_CHECK_FAILED;
            return;
        }
        onResponse(mResponseBytes);
    }


    /**
     * Gets HTTP status code of the request response.
     *
     * @return HttpStatus code.
     */
    public int getResponseStatusCode() {
        return mStatusCode;
    }

    /**
     * Gets exception thrown while sending the request to Server. Returns null if no exception is thrown
     *
     * @return Exception thrown while sending the request.
     */
    public Exception getSendRequestThrownException() {
        return mException;
    }

    /**
     * Method should be called to get the final canonicalized resource string to be added to the HMAC Signature.
     *
     * @return canonicalized resource String
     */
    public String getCanonicalizedResource() {
        // Lowercases host, port and path and drops everything from the first "?"; for instance, if
        // getHostPortPath returned "Srv:443/Api/Items?x=1", the result would be
        // "srv:443/api/items".
        return getServerAddress().getHostPortPath().toLowerCase().split("\\?")[0];
    }

    public TrustSpecs getTrustSpecs() {
        // Maps the trust type to a singleton TrustSpecs; PINNED_HOST_KEYS and any other value fall
        // to leaf pinning, so with the default getTrustType only AutoDiscovery or PinLeaf specs
        // come out unless a subclass overrides one of the two methods.
        switch (getTrustType()) {
            case TRUST_WITH_AW_ROOT:
                return TrustSpecs.RootCertTrustSpecs.INSTANCE;
            case DEFAULT:
                return TrustSpecs.SystemChainTrustSpecs.INSTANCE;
            case AUTO_DISCOVERY:
                 return TrustSpecs.AutoDiscoveryTrustSpecs.INSTANCE;
            case PINNED_HOST_KEYS:
            default:
                return TrustSpecs.PinLeafTrustSpecs.INSTANCE;
        }

    }

    @Deprecated(since = "Not recommended since 20.4, use getTrustSpecs instead")
    public TrustType getTrustType() {
        // Auto-discovery requests get AUTO_DISCOVERY trust; every other request defaults to pinned
        // host keys.
        return isAdServerRequest() ? TrustType.AUTO_DISCOVERY : TrustType.PINNED_HOST_KEYS;
    }

    /** A request to the auto-discovery server, which is trusted by the auto-discovery trust (getTrustType). */
    public boolean isAdServerRequest() {
        return false;
    }

    public void setETagHeader(HttpURLConnection xhr) {
        // Sends If-None-Match only when an ETag was cached for this address by an earlier
        // successful response; a 304 reply is then routed to handleNotModifiedResponse.
        String cachedETag = ETagManager.INSTANCE.getCachedValue(getServerAddress().toString());
        if (!TextUtils.isEmpty(cachedETag)) {
            xhr.setRequestProperty(HEADER_NAME_IF_NONE_MATCH, cachedETag);
        }
    }

    /**
     * Gets the value of the server version response header.
     *
     * @return server version, or an empty string if absent.
     */
    public String getServerVersion() {
        // Takes the first value of x-aw-version; returns an empty string before any response or
        // when the header is missing.
        List<String> headerValue = getHeaderValue(HEADER_NAME_X_AW_VERSION);
        if (!headerValue.isEmpty()) {
            return headerValue.get(0);
        }
        return "";
    }

    @Nullable
    public String getConnectionCorrelationID() {
        return correlationID;
    }

    public final ParametersHolder getScope2() {
        // Builds the parameters used to resolve the CorrelationContext in send(): request-type
        // metadata plus the direct-boot flag, so each request type can get its own context.
        return ParametersHolderFactory.createOfValues(new MetaData(getRequestType()), isDirectBootModeRequest());
    }


    /**
     * Runs synchronously on the calling thread and reports failures through fields rather than
     * exceptions; only MalformedURLException and NetworkOnMainThreadException leave it, and
     * redirects or the timestamp retry call it again from inside a response handler.
     */
    public void send() throws MalformedURLException {
        // Failing preconditions set 560 and return before the try block, so onPostSend is not
        // called on this path.
        if (!onPreSend()) {
            mStatusCode = AW_PRECONDITION_FAILED;
            Logger2.warn(TAG, "Not sending " + this.getClass().getName() + " due to failing preconditions");
            return;
        }

        // The address is resolved only on the first send; a missing host sets 562 and also returns
        // without calling onPostSend.
        if (mServerConn == null) {
            mServerConn = getServerAddress();
            if (mServerConn.getHost() == null) {
                mStatusCode = AW_SERVER_URL_UNAVAILABILITY;
                Logger2.warn(TAG, "Server connection failed to process due to invalid URL");
                return;
            }
        }

        Logger2.info(TAG, "Sending " + this + "" + mServerConn.toString());

        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection xhr = null;

        try {
            xhr = getHttpUrlConnection(new URL(mServerConn.toString()));
            if (mUserAgent.length() > 0) {
                xhr.setRequestProperty(HEADER_NAME_USER_AGENT, mUserAgent);
            }

            String currentLanguage = getAcceptLanguage();
            if (!TextUtils.isEmpty(currentLanguage)) {
                Logger2.debug(TAG, "Current language is " + currentLanguage);
                xhr.setRequestProperty(HEADER_NAME_ACCEPT_LANGUAGE, currentLanguage);
            }

            // Custom headers are set after User-Agent and Accept-Language and before the ETag and
            // HMAC headers, so with equal names the later setRequestProperty call wins.
            final Map<String, String> customHttpHeaders = getCustomHttpHeaders();
            if (customHttpHeaders != null) {
                for (Map.Entry<String, String> e : customHttpHeaders.entrySet()) {
                    xhr.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            setETagHeader(xhr);
            addHMACHeadersToRequest(xhr);
            // Timeouts and the method are set before any call that opens the connection; setting
            // them afterwards would make HttpURLConnection throw.
            setHttpParams(xhr);
            xhr.setDoInput(true);
            xhr.setRequestMethod(getRequestMethod());//DELETE, GET, POST, PUT

            // Only https addresses get the TLS configuration; plain http connections skip trust
            // validation entirely.
            if (mServerConn.isHttps()) {
                handleTrustValidation(xhr);
            }

            // DELETE requests carry a Content-Type header even though no body is written for them;
            // POST and PUT set it below.
            if ("DELETE".equals(getRequestMethod())) {
                xhr.setRequestProperty("Content-Type", getContentType());
            }

            // The interceptor adds correlation headers to the connection, and the id is stored
            // before the request is captured, so failure logs and HMAC reports share it.
            CorrelationInterceptor correlationInterceptor = SdkModule.resolve(CorrelationInterceptor.class);
            CorrelationContext context = (CorrelationContext) ServiceLocator.get(CorrelationContext.class, null, () -> getScope2());
            correlationInterceptor.applyTo(xhr, context);
            correlationID = context.getCorrelationId();
            mFailureLogger.captureRequest(correlationID, xhr);
            if ("POST".equals(getRequestMethod()) || "PUT".equals(getRequestMethod())) {
                if (isChunkedStreamingMode()) {
                    // A chunk length of 0 asks HttpURLConnection for its default chunk size,
                    // letting a body of unknown length stream without Content-Length.
                    xhr.setChunkedStreamingMode(0);
                }
                xhr.setDoOutput(true);
                xhr.setRequestProperty(HEADER_NAME_CONTENT_TYPE, getContentType());

                is = getPostDataInput();
                os = xhr.getOutputStream();

                byte[] block = new byte[STREAM_BLOCK_SIZE];
                int len = 0;
                long writtenSoFar = 0;
                // Copies the body 512 bytes at a time and reports the running total; a 1200-byte
                // body calls onDataUpload with 512, 1024 and 1200, and a cancel stops the loop
                // before the next read.
                while (!mCancelRequest && ((len = is.read(block)) != -1)) {
                    os.write(block, 0, len);
                    writtenSoFar += len;
                    onDataUpload(writtenSoFar);
                }
                // A cancelled upload is not flushed, and the response code is then never
                // requested, so mStatusCode keeps its earlier value.
                if (!mCancelRequest) {
                    os.flush();
                }

            }

            if (!mCancelRequest) {
                int responseCode = xhr.getResponseCode();
                // getResponseCode returns -1 when the reply is not valid HTTP; that case becomes
                // 550 and no headers are stored or handled.
                if (responseCode == -1) {
                    mStatusCode = AW_SC_EMPTY_RESPONSE;
                } else {
                    mStatusCode = responseCode;
                    Logger2.info(TAG, "Response code for " + mServerConn.toString() + " " + mStatusCode);
                    // Headers are stored before responseAction so the handlers, the signature
                    // check and getServerVersion can read them.
                    mResponseHeaders = xhr.getHeaderFields();
                    correlationInterceptor.logResponseHeaders(xhr, mResponseHeaders);
                    // responseAction returns false for 401, 403, 409 and unlisted codes, and only
                    // those get the status and reason phrase logged here.
                    if (!responseAction(xhr)) {
                        Logger2.info(TAG, "HTTP Response Status Code: " + mStatusCode);
                        Logger2.info(TAG, "HTTP Response Status Reason Phrase: " + xhr.getResponseMessage());
                    }
                }
            }
        } catch (NetworkOnMainThreadException nomte) {
            Logger2.error("LanriLor is trying to do networking on the main thread");
            throw nomte;
        } catch (ProtocolException pe) {
            mStatusCode = AW_SC_HTTP_CLIENT_PROTOCOL_EXCEPTION;
            Logger2.error("Fatal protocol violation: ", pe);
            mException = pe;
        } catch (SSLException sslex) {
            String errorMsg = "Fatal transport error: ";
            // Pinning failures arrive as an SSLException caused by SSLPinningCertificateException
            // and get 559; every other TLS failure gets 552.
            if (sslex.getCause() instanceof SSLPinningCertificateException) {

                mStatusCode = AW_SSL_PINNING_ERROR;
                errorMsg = "SSL pinning failed";
            } else {
                mStatusCode = AW_SC_SSL_ERROR;
            }
            Logger2.error(TAG, errorMsg, sslex);
            mException = sslex;
        } catch (SocketTimeoutException ste) {
            mStatusCode = AW_SC_TIMEOUT;
            Logger2.error("Fatal transport error: ", ste);
            mException = ste;
        } catch (ConnectTimeoutException cte) {
            mStatusCode = AW_SC_CONNECTION_TIMEOUT;
            Logger2.error("Fatal transport error: ", cte);
            mException = cte;
        } catch (IOException ie) {
            mStatusCode = AW_SC_HTTP_CLIENT_IO_EXCEPTION;
            Logger2.error("Fatal transport IO error: ", ie);
            mException = ie;
        } catch (SecurityException e) {
            Logger2.error(TAG, "SecurityException caught! " + e);
            mStatusCode = AW_SC_HTTP_CLIENT_SECURITY_EXCEPTION;
            mException = e;
        } finally {
            // The cancel flag is cleared only when a connection was created, so a cancel made
            // before connection setup stays set for the next send.
            if (xhr != null) {
                xhr.disconnect();
                mCancelRequest = false;
            }

            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                Logger2.error("Error in closing the stream", e);
            }

            // Runs after every send that passed the precondition and address checks, including
            // failed ones; a nested send from a redirect or retry runs its own finally, so
            // onPostSend can run more than once for one outer call.
            onPostSend();
        }
    }


    /**
     * This method is used to set the necessary parameters (Connection timeout, Socket timeout)
     * on the HTTP connection prior to invoking this connection for sending requests to the server.
     *
     */
    public void setHttpParams(HttpURLConnection xhr) {
        // The timeout until a connection is established.
        Logger2.info("Setting Timeout Values, Connection:" + getConnectionTimeout() + ", SO Timeout:" + getSoTimeout());
        // Both values are in milliseconds and default to 60000; a read timeout surfaces in send()
        // as SocketTimeoutException and becomes 553.
        xhr.setConnectTimeout(getConnectionTimeout());
        // The timeout in milliseconds for any read call.
        xhr.setReadTimeout(getSoTimeout());
    }

    /**
     * Subclass should implement this method in order to be informed of successful result of
     * a request.
     *
     * @param data the verified response bytes
     */
    public void onResponse(byte[] data) {
    }

    /**
     * Handles 200, 201, 202, 204 and 206; a read error is logged and swallowed, leaving the HTTP
     * status in mStatusCode and the HMAC success unreported.
     */
    public void handleOKResponse(HttpURLConnection xhr) {
        Logger2.debug(TAG, "Http OK Status");
        InputStream is = null;
        try {
            is = xhr.getInputStream();
            String contentEncoding = xhr.getHeaderField(BaseMessage.HEADER_NAME_CONTENT_ENCODING);
            // The gzip header is matched case-insensitively; the stream is unwrapped before
            // translateServerResponse, so the signature check and onResponse see decompressed
            // bytes.
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase(GZIP_ENCODING)) {
                is = new GZIPInputStream(is);
            }
            // Order matters: the body is read and verified first, then the ETag is cached, then
            // HMAC success is recorded.
            translateServerResponse(is);
            processResponseHeaders(xhr);
            reportHmacState(HMACStates.SUCCESS);
        } catch (IOException ex) {
            Logger2.error("Exception while handling OK connection ", ex);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Logger2.error("Error in closing the input stream.", e);
            }
        }
    }

    /**
     * Has no effect for requests without an HMAC header or when no HmacStateReporter resolves;
     * each state records the current wall-clock time.
     */
    public final void reportHmacState(HMACStates status) {
        if(mHMACHeader != null) {
            HmacStateReporter stateReporter = SdkModule.resolve(HmacStateReporter.class);
            if(stateReporter != null) {
                switch (status) {
                    case SUCCESS:
                        stateReporter.recordSuccess(correlationID, System.currentTimeMillis());
                        break;
                    case FAILURE:
                        stateReporter.recordFailure(mServerConn.toString(), correlationID,
                                mHMACHeader.getSignatureBody(), System.currentTimeMillis());
                        break;
                    case REFRESH_ATTEMPTED:
                        stateReporter.recordRefresh(getResponseStatusCode(), System.currentTimeMillis());
                        break;
                }
            }
        }
    }

    /**
     * Retries once, only when saveServerTime found a server date; the retry signs with that date,
     * and afterwards the date is cleared so later sends use normal timestamps.
     */
    public final void handleInvalidSystemTime(HttpURLConnection xhr, SDKStateManager sdkStateManager) {
        boolean isTimeSaved = saveServerTime(xhr);
        Logger2.info(TAG, "Retry if server time is saved: " + isTimeSaved);

        //retry
        if (!retryAttempted && isTimeSaved) {
            try {
                retryAttempted = true;
                send();
                serverDateOnHmacTimeFailure = null;
            } catch (MalformedURLException e) {
                Logger2.error(TAG, "Exception " + e);
            }
        } else {
            // Reached on a second timestamp failure or when the server sent no usable date; the
            // SDK then enters INVALID_SYSTEM_TIME.
            sdkStateManager.updateSdkRunningState(SDKRunningState.INVALID_SYSTEM_TIME);
        }
    }

    /**
     * Dereferences mHMACHeader, so it must only run for HMAC requests; returns true only when an
     * aw-date or Date header could be parsed.
     */
    public boolean saveServerTime(HttpURLConnection xhr) {
        boolean isTimeSaved = false;
        Context context = ServiceLocator.get(Context.class);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor preferencesEditor = preferences.edit();

        //clear server date and elapsed time if saved already
        preferencesEditor.remove("aw_date_server_time");
        preferencesEditor.remove("date_server_time");
        preferencesEditor.remove("boot_elapsed_time_0");
        preferencesEditor.apply();

        // The HMAC date and the device time serve only the log lines and error reports below, so a
        // skewed device clock can be compared with the server time.
        Date hmacDate = mHMACHeader.date.getDate();
        String hmacDateStr = DateUtils2.toUtcIsoString(hmacDate);
        Date currDate = new Date();
        String currDateStr = DateUtils2.toUtcIsoString(currDate);
        String hmacUTCTime = "HMAC UTC time=" + hmacDateStr + " HMAC time=" + hmacDate;
        String deviceUTCTimeStr = "device UTC time=" + currDateStr;
        String deviceTimeStr = " device time=" + currDate;
        String deviceUTCTime = deviceUTCTimeStr + deviceTimeStr;

        String serverTime = xhr.getHeaderField(HEADER_AW_DATE);
        // aw-date takes priority; the Date header is parsed only when aw-date is missing or
        // unparsable, and each source is stored under its own preference key.
        serverDateOnHmacTimeFailure = HttpDateUtils.getServerDate(xhr);
        if (serverDateOnHmacTimeFailure == null) {
            // aw-date not present, fall back to the Date header
            String serverDate = xhr.getHeaderField(HEADER_NAME_DATE);
            serverDateOnHmacTimeFailure = HttpDateUtils.getHttpDateHeader(xhr);
            if (serverDateOnHmacTimeFailure != null) {
                //Save date server time in app preferences
                preferencesEditor.putLong("date_server_time", serverDateOnHmacTimeFailure.getTime());
                Logger2.info(TAG, "Server date present: " + serverDate + " " + deviceUTCTime);

                String message = "Server date present in " + this.getClass().getSimpleName() +
                        ". The value of server date is: " + serverDate + " " + hmacUTCTime + " " + deviceUTCTime;

                ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.VALID_RETRY_DATE_HEADER, message);
                isTimeSaved = true;
            } else {
                String serverAwDateAndDate = "Server aw-date and date not present. Server aw-date is: " + serverTime + "and Server date is: " + serverDate;
                Logger2.info(TAG, serverAwDateAndDate + " " + deviceUTCTime);

                String message = "Server aw-date and date not present in " + this.getClass().getSimpleName() + ". " +
                        "Server aw-date is: " + serverTime + " Server date is: " + serverDate + " " + hmacUTCTime + " " + deviceUTCTime;

                ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.INVALID_RETRY_DATE_HEADER, message);
            }
        } else {
            //Save aw-date server time in app preferences
            preferencesEditor.putLong("aw_date_server_time", serverDateOnHmacTimeFailure.getTime());
            Logger2.info(TAG, "Server aw-date present: " + serverTime + " " + deviceUTCTime);
            String message = "Server aw-date present in " + this.getClass().getSimpleName() + ". The value of server aw-date is: " + serverTime + " " + hmacUTCTime + " " + deviceUTCTime;
            ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.VALID_RETRY_DATE_HEADER, message);
            isTimeSaved = true;
        }

        //Save boot elapse time in app preferences in ms
        long currentTime = SystemClock.elapsedRealtime();
        // Elapsed time since boot is saved on every call, even when no server date was found,
        // alongside whichever server time was stored.
        preferencesEditor.putLong("boot_elapsed_time_0", currentTime);

        preferencesEditor.apply();
        Logger2.info(TAG, "server time saved in preference after first timestamp failure : " + serverDateOnHmacTimeFailure);
        Logger2.info(TAG, "boot elapsed time saved in preference after first timestamp failure : " + currentTime);
        return isTimeSaved;
    }

    @Nullable
    public String getRequestType() {
        return "";
    }

    @Nullable
    public <T> T getFormattedResponse() {
        return null;
    }

    public SSLSocketFactory getSSLSocketFactory(HttpURLConnection xhr) {
        String host = xhr.getURL().getHost();
        try {
            // Client certificates for the host are looked up first, so TLS client authentication
            // works with or without pinning.
            KeyManager[] km = ClientKeyManagerFactory.getInstance().getKeyManagers(host, getSDKContext(), true);
            SSLContext sslContext = SSLContext.getInstance("TLS");

            if (isCertificatePinningDisabled()) {
                // With pinning disabled, the null trust managers make SSLContext fall back to the
                // platform's default trust managers.
                sslContext.init (km, null, null);
            } else {
                TrustManager pinningTrustManager = getPinningTrustManager(xhr, getSDKContext(), host);
                RevocationCheckManager revocationCheckManager = getSDKContext().getRevocationChecker();
                TrustManager wrappedTrustManager;
                // The revocation wrapper checks certificates through the revocation manager in
                // addition to the pinning trust manager it wraps.
                if (shouldWrapWithRevocationCheckTrustManager(revocationCheckManager)) {
                    wrappedTrustManager = new RevocationTrustManager(revocationCheckManager, pinningTrustManager);
                } else {
                    wrappedTrustManager = pinningTrustManager;
                }

                // A null pinning trust manager also results in the default trust managers being
                // used.
                sslContext.init (km, wrappedTrustManager != null ? new TrustManager [] { wrappedTrustManager }: null, null);
                // When the trust manager also listens for handshakes, the socket factory is
                // wrapped so the listener receives handshake events.
                if (pinningTrustManager instanceof PinningSocketFactory.HandshakeListener) {
                    return new PinningSocketFactory(sslContext.getSocketFactory(), (PinningSocketFactory.HandshakeListener) pinningTrustManager);
                }
            }

            return sslContext.getSocketFactory();
        } catch (Exception e) {
            Logger2.error(TAG, "Could not create SSL Socket Factory", e);
            return null;
        }
    }

    @VisibleForTesting
    public SDKContext getSDKContext() {
        return SDKContextHolder.getSDKContext();
    }

    @VisibleForTesting
    public TrustManager getPinningTrustManager(HttpURLConnection xhr, SDKContext context, String host) {
        return context.getEventDispatcher().getTrustManager(host, getTrustSpecs());
    }

    @VisibleForTesting
    public boolean isCertificatePinningDisabled() {
        // Reads a boolean app meta-data entry that defaults to false, so pinning stays on unless
        // the app sets it explicitly.
        return AppInfoReader2.getAppMetaData(SDKContextHolder.getSDKContext().getContext()).getBoolean("com.lanrilor.solleno.disabled", false);
    }

    @VisibleForTesting
    public boolean shouldWrapWithRevocationCheckTrustManager(RevocationCheckManager revocationCheckManager) {
        // Wrapping applies only to leaf-pinning or system-chain trust, with a revocation manager
        // present and isOcspEnabled(1) true; auto-discovery and root-certificate trust are never
        // wrapped.
        return (getTrustSpecs() == TrustSpecs.PinLeafTrustSpecs.INSTANCE || getTrustSpecs() == TrustSpecs.SystemChainTrustSpecs.INSTANCE)
                && revocationCheckManager != null && revocationCheckManager.isOcspEnabled(1);
    }

    @VisibleForTesting
    public HttpURLConnection getHttpUrlConnection(URL url) throws IOException {
        // A null proxy opens a direct connection; a non-null one, including Proxy.NO_PROXY, is
        // passed to openConnection.
        Proxy proxy = getProxy();
        if (proxy != null) {
            return (HttpURLConnection) url.openConnection(proxy);
        }
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Returns true when the response was fully handled (redirect, success, not modified) and false
     * when send() should log the status; 204 and 206 share the OK path.
     */
    public boolean responseAction(HttpURLConnection xhr) throws MalformedURLException {
        Logger2.info("Response code is: " + mStatusCode);

        switch (mStatusCode) {
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case HttpURLConnection.HTTP_SEE_OTHER:
                handleRedirectResponse(xhr);
                return true;
            case HttpURLConnection.HTTP_ACCEPTED:
            case HttpURLConnection.HTTP_CREATED:
            case HttpURLConnection.HTTP_OK:
                handleOKResponse(xhr);
                return true;
            case HttpURLConnection.HTTP_NO_CONTENT:
            case HttpURLConnection.HTTP_PARTIAL:
                handleOKResponse(xhr);
                return true;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                // Signature details are computed before the handler runs, while the response
                // headers and HMAC header are still as received and sent.
                mFailureLogger.computeSignature(xhr, mHMACHeader, mResponseHeaders);
                handleUnauthorizedResponse(xhr);
                break;
            case HttpURLConnection.HTTP_FORBIDDEN:
                mFailureLogger.computeSignature(xhr, mHMACHeader, mResponseHeaders);
                handleForbiddenResponse(xhr);
                break;
            case HttpURLConnection.HTTP_CONFLICT:
                handleConflictResponse(xhr);
                break;
            case HttpURLConnection.HTTP_NOT_MODIFIED:
                handleNotModifiedResponse(xhr);
                return true;
            default:
                handleNotOKResponse(xhr);
                break;
        }
        return false;
    }

    public void handleNotOKResponse(HttpURLConnection xhr) {
        Logger2.error(TAG, "Http Default Status");
        Logger2.error(TAG, this + ": Response code:" + mStatusCode);
        // Also returns null when no body stream exists, in which case only the status is logged.
        final String response = getServerResponseAsString(xhr);
        if (response != null) {
            Logger2.error(TAG, this + "Server Response: " + response);
        }
    }

    /**
     * Reads the response body, or the error body for status codes of 400 and above.
     *
     * @return response body, or null if it could not be read.
     */
    public String getServerResponseAsString(HttpURLConnection xhr) {
        InputStream is = null;
        try {
            is = mStatusCode >= 400 ? xhr.getErrorStream() : xhr.getInputStream();
            if (is == null) {
                return null;
            }
            byte[] block = new byte[STREAM_BLOCK_SIZE];
            ByteArrayOutputStream response = new ByteArrayOutputStream(STREAM_BLOCK_SIZE);
            int len;
            while ((len = is.read(block)) != -1) {
                response.write(block, 0, len);
            }
            response.flush();
            // Decodes with the platform default charset, ignoring any charset the server declared.
            return response.toString();
        } catch (IOException e) {
            Logger2.error("Exception while reading response", e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger2.error("Error in closing the input stream.", e);
                }
            }
        }
    }

    public void handleUnauthorizedResponse(HttpURLConnection xhr) {
        // does nothing for other than HMAC Requests
        reportHmacState(HMACStates.FAILURE);
        Logger2.error(TAG, "Http UnAuthorised Status");
    }

    public void handleForbiddenResponse(HttpURLConnection xhr) {
        // A 403 with an HMAC header goes through HMAC or clock handling; without one it is treated
        // as a TLS client-certificate rejection.
        if (mHMACHeader != null) {
            handleInvalidHMAC(xhr);
        } else {
            handleTLSClientAuthFailure(xhr);
        }
    }

    public void handleConflictResponse(HttpURLConnection xhr) {
        Logger2.error("Http Conflict Status");
    }

    public void handleNotModifiedResponse(HttpURLConnection xhr) {
    }

    public void handleRedirectResponse(HttpURLConnection xhr) throws MalformedURLException {
        String location = xhr.getHeaderField(HEADER_NAME_LOCATION);
        if (location == null) {
            return;
        }

        // Anything not starting with "http" is treated as a path relative to the current server;
        // for a Location of "/next", the result is the current scheme, host and custom port
        // followed by "/next".
        if (!location.startsWith("http") && !location.startsWith("https")) {
            location = mServerConn.getSchemeHostAndCustomPort() + location;
        }
        // The redirect replaces mServerConn and calls send() again on this instance, so headers
        // and HMAC data are rebuilt for the new address.
        mServerConn = getRedirectConnection(location);
        send();
    }

    public final void processResponseHeaders(HttpURLConnection xhr) {
        String etag = xhr.getHeaderField(HEADER_NAME_ETAG);
        if (!TextUtils.isEmpty(etag)) {
            // The ETag is keyed by getServerAddress(), not mServerConn, so after a redirect it is
            // still stored under the original address that setETagHeader looks up.
            ETagManager.INSTANCE.put(getServerAddress().toString(), etag);
        }
    }

    public void handleTrustValidation(HttpURLConnection xhr) throws SSLException {
        SSLSocketFactory factory = getSSLSocketFactory(xhr);
        // The platform's default hostname verifier is always set, whether or not a custom socket
        // factory was built.
        applySslConfig(xhr, factory, HttpsURLConnection.getDefaultHostnameVerifier());
    }


    /**
     * This method should be implemented by child classes to handle the failures
     * due to TLS client authentication
     *
     * @param xhr - HttpURLConnection object
     */

    public void handleTLSClientAuthFailure(HttpURLConnection xhr) {
        Logger2.info(TAG, "request to " + xhr.getURL().getHost() + " failed due to TLS client authentication failure");
    }

    /**
     * Looks up the power service through a method resolved by reflection on the given context,
     * using three strings decoded character by character through IntCodec2 with separate seeds,
     * then creates and acquires a partial wake lock that has no timeout.
     */
    public boolean aquireWakeLock(Context ctx) {
        try {
            // the power service is looked up reflectively
            short argumentSeed = (short) (RandomSource.nextInt() ^ 0xffff97fa);
            int[] argumentCodes = new int[5];
            StringCursor2 argumentCursor = new StringCursor2("");
            int argumentLength = 0;
            while (argumentCursor.hasNext()) {
                int next = argumentCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(next);
                argumentCodes[argumentLength] = codec.decode(argumentSeed + argumentSeed + argumentLength + codec.encode(next));
                argumentLength++;
            }
            String methodArgument = new String(argumentCodes, 0, argumentLength);
            Class<?> targetClass = Class.forName(ReflectUtils.decodeShifted("",
                    (short) (RandomSource.nextInt() ^ 0xfffff683), (short) (RandomSource.nextInt() ^ 0xffff85fc)));
            short parameterSeed = (short) (RuntimeSeeds.getHash() ^ 0x4df5);
            int[] parameterCodes = new int[16];
            StringCursor2 parameterCursor = new StringCursor2("");
            int parameterLength = 0;
            while (parameterCursor.hasNext()) {
                int next = parameterCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(next);
                parameterCodes[parameterLength] = codec.decode(parameterSeed + parameterSeed + parameterSeed + parameterLength + codec.encode(next));
                parameterLength++;
            }
            Class<?>[] parameterTypes = {Class.forName(new String(parameterCodes, 0, parameterLength))};
            Object[] arguments = {methodArgument};
            short nameSeed = (short) (SeedMixer.nextInt() ^ 0xffffe26c);
            int[] nameCodes = new int[16];
            StringCursor2 nameCursor = new StringCursor2("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int next = nameCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(next);
                nameCodes[nameLength] = codec.decode(nameSeed + nameLength + codec.encode(next));
                nameLength++;
            }
            Method method = targetClass.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
            Object service;
            try {
                method.setAccessible(true);
                // A failure inside the invoked method is unwrapped from InvocationTargetException
                // so its real cause propagates.
                service = method.invoke(ctx, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            PowerManager pm = (PowerManager) service;
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    ReflectUtil.decodeShifted("", (short) (LazyState.getSeed() ^ 0x6582), (short) (LazyState.getSeed() ^ 0x5711)));
            // The lock is held until releaseWakeLock(); returns true only when a lock was created
            // and acquired.
            if (mWakeLock != null) {
                mWakeLock.acquire();
                return true;
            } else {
                Logger2.debug(ReflectUtils.decodeTable("", (short) (ConstantPoolA.nextInt() ^ 0xffffb906)));
            }
            return false;
        } catch (Throwable thrown) {
            // Every throwable, checked or not, is rethrown unchanged without being declared.
            throw sneakyThrow(thrown);
        }
    }

    public void releaseWakeLock() {
        // Releases the lock stored by aquireWakeLock; the reference is kept after release.
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    public String toString() {
        // The simple class name is what send() and handleNotOKResponse print in their log lines.
        String baseMessage = getClass().getSimpleName();
        return baseMessage;
    }

    @CallSuper
    public void handleInvalidHMAC(HttpURLConnection xhr) {
        Logger2.info(TAG, "handleInvalidHMAC invalid HMAC");
        SDKStateManager manager = SDKContextHolder.getSDKContext().getStateManager();
        String errorMsg = xhr.getHeaderField(HEADER_NAME_HMAC_ERROR_MSG);

        if (!TextUtils.isEmpty(errorMsg) && INVALID_SYSTEM_TIME_HMAC_MSG.equalsIgnoreCase(errorMsg)) {
            Logger2.info(TAG, "handleInvalidHMAC update state to INVALID_SYSTEM_TIME");
            handleInvalidSystemTime(xhr, manager);
        } else {
            LanriLorDate hmacDate = mHMACHeader.date;
            // Runs only when the error header did not already name the timestamp problem, so the
            // date comparison acts as a second way to detect a bad device clock.
            if (hmacDate != null && HttpDateUtils.isExpired(hmacDate, HttpDateUtils.getServerDate(xhr))) {
                Logger2.info(TAG, "handleInvalidHMAC update state to INVALID_SYSTEM_TIME");
                handleInvalidSystemTime(xhr, manager);
            } else if (manager.getSdkRunningState() != SDKRunningState.USER_LOGIN && mHMACHeader.isEnabled()) {
                Logger2.info(TAG, "handleInvalidHMAC update state to REFRESH_HMAC");
                manager.updateSdkRunningState(SDKRunningState.REFRESH_HMAC);
                reportHmacState(HMACStates.REFRESH_ATTEMPTED);
            } else {
                reportHmacState(HMACStates.FAILURE);
            }
        }
    }

    public final boolean isRetryAttempted() {
        return retryAttempted;
    }

    public final void applySslConfig(HttpURLConnection connection, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        // The cast assumes an https connection; send() only calls this path when the address is
        // https.
        HttpsURLConnection sc = (HttpsURLConnection) connection;
        // A null factory leaves the connection's current factory unchanged, but the hostname
        // verifier is set in either case.
        if (sslSocketFactory != null) {
            sc.setSSLSocketFactory(sslSocketFactory);
        }
        sc.setHostnameVerifier(hostnameVerifier);
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // declared return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }

}
