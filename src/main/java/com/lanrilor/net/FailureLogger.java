package com.lanrilor.net;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import app.util2.Logger2;

/**
 * Logs what a message needs to trace a refused request: {@link #captureRequest} keeps the
 * correlation id of the request being sent, and {@link #computeSignature} (called when the server
 * answers unauthorized or forbidden) logs that request with the string its HMAC header signed and
 * the date the server answered with, so a signature mismatch can be told from a clock skew.
 */
class FailureLogger {

    private static final String TAG = "FailureLogger";

    private String correlationId;

    /** Keeps the correlation id of the request about to be sent on {@code connection}. */
    void captureRequest(String correlationId, HttpURLConnection connection) {
        this.correlationId = correlationId;
    }

    /**
     * Logs the refused request: its method and URL, the correlation id, the string the HMAC header
     * signed (when the request was signed) and the server's Date header.
     */
    void computeSignature(HttpURLConnection connection, BaseHMACHeader header,
                          Map<String, List<String>> responseHeaders) {
        String stringToSign = header != null && header.isEnabled() ? header.buildStringToSign() : null;
        List<String> serverDate = responseHeaders != null ? responseHeaders.get("Date") : null;
        Logger2.info(TAG, "Request refused: " + connection.getRequestMethod() + " " + connection.getURL()
                + ", correlation id " + correlationId + ", server date " + serverDate);
        if (stringToSign != null) {
            Logger2.debug(TAG, "Signed string: " + stringToSign);
        }
    }
}
