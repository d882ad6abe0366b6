package com.jalvidor.exchange;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * The answer of an Exchange ActiveSync server to one command: the HTTP status with what it means
 * to the protocol (provisioning needed, redirect, throttling, device access, storage ...), the
 * headers the protocol uses, and the body as a stream. The body is unzipped when the server sent
 * it gzip-encoded. A response must be closed once read.
 */
public class EasResponse {

    /** The server asks the device to provision (fetch and apply the policy) again. */
    public static final int HTTP_NEED_PROVISIONING = 449;
    /** The mailbox is served by another server, named in the X-MS-Location header. */
    public static final int HTTP_REDIRECT = 451;
    /** The server is out of storage: the mailbox is full. */
    public static final int HTTP_INSUFFICIENT_STORAGE = 507;
    /** Too many requests (the standard throttling status). */
    public static final int HTTP_TOO_MANY_REQUESTS = 429;

    public static final String HEADER_THROTTLE = "X-MS-ASThrottle";
    public static final String HEADER_MS_LOCATION = "X-MS-Location";
    public static final String HEADER_LOCATION = "Location";
    public static final String HEADER_RETRY_AFTER = "Retry-After";
    private static final String HEADER_CONTENT_ENCODING = "Content-Encoding";

    /** The throttle reason of a device the administrator blocked for the user. */
    private static final String THROTTLE_DEVICE_BLOCKED = "DeviceIsBlockedForThisUser";

    @NonNull
    private final HttpResponse response;
    private final int status;
    @Nullable
    private final HttpEntity entity;
    private final int length;
    @Nullable
    private InputStream inputStream;
    private boolean closed;

    public EasResponse(@NonNull HttpResponse response) {
        this.response = response;
        this.status = response.getStatusLine() != null ? response.getStatusLine().getStatusCode() : 0;
        this.entity = response.getEntity();
        this.length = entity != null ? (int) entity.getContentLength() : 0;
    }

    /** The HTTP status code. */
    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status == 200;
    }

    /** Whether the answer has no body. */
    public boolean isEmpty() {
        return entity == null || length == 0;
    }

    /** The length of the body as the server declared it, or -1 when it did not. */
    public int getContentLength() {
        return length;
    }

    /**
     * The body, unzipped if the server gzip-encoded it; null when there is none. The same stream is
     * handed out on each call.
     */
    @Nullable
    public InputStream getContent() throws IOException {
        if (inputStream != null || entity == null) {
            return inputStream;
        }
        InputStream in = entity.getContent();
        final Header encoding = response.getFirstHeader(HEADER_CONTENT_ENCODING);
        if (in != null && encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
            in = new GZIPInputStream(in);
        }
        inputStream = in;
        return inputStream;
    }

    /**
     * Opens the body before the response is read, so that a failed read shows here (the runners
     * call it right after the request, LegacyEasSyncRunner under its IOException catch). An empty
     * response has no body to open.
     */
    public void prepare() throws IOException {
        if (!isEmpty()) {
            getContent();
        }
    }

    /** {@link #getContent()} under the name the EAS operations call. */
    @Nullable
    public InputStream getInputStream() throws IOException {
        return getContent();
    }

    /** The first header of that name, or null (the name OptionsOperation calls it by). */
    @Nullable
    public Header u(@NonNull String name) {
        return response.getFirstHeader(name);
    }

    /** Every header of the response (the name OptionsOperation.detectLotus scans them by). */
    @NonNull
    public Header[] B() {
        return response.getAllHeaders();
    }

    @Nullable
    public String getHeader(@NonNull String name) {
        final Header header = response.getFirstHeader(name);
        return header != null ? header.getValue() : null;
    }

    public boolean isAuthError() {
        return status == 401;
    }

    public boolean isForbidden() {
        return status == 403;
    }

    /** The device is not allowed to sync this mailbox (device access rules, quarantine). */
    public boolean isDeviceAccessDenied() {
        return status == 403;
    }

    /**
     * Whether the server refused the request for want of a client certificate. The tree names no
     * HTTP or EAS status for a certificate failure, so no response is one.
     */
    public boolean isCertificateError() {
        return false;
    }

    /** The administrator blocked this device for the user. */
    public boolean isDeviceBlocked() {
        return status == 403 && THROTTLE_DEVICE_BLOCKED.equals(getThrottleReason());
    }

    /** The server wants the device provisioned (its policy fetched and applied) again. */
    public boolean isProvisionError() {
        return status == HTTP_NEED_PROVISIONING;
    }

    public boolean isNotFound() {
        return status == 404;
    }

    public boolean isConflict() {
        return status == 409;
    }

    public boolean isRequestTooLarge() {
        return status == 413;
    }

    public boolean isCommandNotSupported() {
        return status == 501;
    }

    public boolean isInsufficientStorage() {
        return status == HTTP_INSUFFICIENT_STORAGE;
    }

    public boolean isServerError() {
        return status >= 500 && status < 600;
    }

    /** The server throttles this device: it tells why, or answers "too many requests". */
    public boolean isThrottled() {
        return status == HTTP_TOO_MANY_REQUESTS || (status == 503 && getThrottleReason() != null);
    }

    /** The server is busy (unavailable) without throttling this device. */
    public boolean isServerTooBusy() {
        return status == 503 && getThrottleReason() == null;
    }

    /** Any redirect: the protocol's 451, or an HTTP redirect. */
    public boolean isRedirectError() {
        return isPermanentRedirect() || isTemporaryRedirect();
    }

    /** The mailbox moved to another server (451, 301, 308). */
    public boolean isPermanentRedirect() {
        return status == HTTP_REDIRECT || status == 301 || status == 308;
    }

    /** This request only goes elsewhere (302, 303, 307). */
    public boolean isTemporaryRedirect() {
        return status == 302 || status == 303 || status == 307;
    }

    /** Where a redirect points: the X-MS-Location header, else Location; null if neither. */
    @Nullable
    public String getRedirectLocation() {
        final String msLocation = getHeader(HEADER_MS_LOCATION);
        return msLocation != null ? msLocation : getHeader(HEADER_LOCATION);
    }

    /** Why the server throttles the device (X-MS-ASThrottle), or null. */
    @Nullable
    public String getThrottleReason() {
        return getHeader(HEADER_THROTTLE);
    }

    /** The Retry-After header as the server sent it, or null. */
    @Nullable
    public String getRetryAfter() {
        return getHeader(HEADER_RETRY_AFTER);
    }

    /**
     * Until when (milliseconds since the epoch) the server asked not to be called again, from
     * Retry-After given in seconds; 0 when it did not say.
     */
    public long getThrottleUntil() {
        final String retryAfter = getRetryAfter();
        if (retryAfter == null) {
            return 0;
        }
        try {
            return System.currentTimeMillis() + Long.parseLong(retryAfter.trim()) * 1000L;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Closes the body and releases the connection; a second call does nothing. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        try {
            if (inputStream != null) {
                inputStream.close();
            } else if (entity != null) {
                entity.consumeContent();
            }
        } catch (IOException e) {
            // The connection is gone either way.
        }
    }

    @Override
    @NonNull
    public String toString() {
        return "EasResponse{status=" + status + ", length=" + length + "}";
    }
}
