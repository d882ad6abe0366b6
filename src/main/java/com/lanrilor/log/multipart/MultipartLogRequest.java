/*
 * Abstract JSON POST for multipart log uploads that adds an optional timeout and keeps the
 * server's error body from forbidden and unauthorized responses. Each of those two hooks logs,
 * reads the response text with getServerResponseAsString, parses it with the shared Gson into
 * LogRequestErrorDetails, stores it in lastErrorDetails and then hands over to the superclass
 * handler, so a caller can read getLastErrorDetails after the request.
 */
package com.lanrilor.log.multipart;

import com.lanrilor.net.HttpPostMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.util2.Logger2;

import java.net.HttpURLConnection;

import annotations.NonNull2;
import annotations.Nullable;

import annotation2.Keep2;

/**
 * Base HTTP POST message for multipart log requests.
 */
public abstract class MultipartLogRequest extends HttpPostMessage {
    /**
     * Used for both the connect and the socket read timeout; zero or a negative value falls back
     * to the superclass defaults.
     */
    public final int timeout;
    @Nullable
    public MultipartLogHandler.LogRequestErrorDetails lastErrorDetails;
    @NonNull2
    public final Gson gson;
    @NonNull2
    public final String tag;

    public MultipartLogRequest(@Nullable String userAgent, int timeout) {
        super(userAgent);
        this.timeout = timeout;
        this.tag = "Multi-Part-Log-Request";
        this.gson = new Gson();
    }

    @Keep2
    @NonNull2
    public String getTag() {
        return tag;
    }

    @Override
    public int getConnectionTimeout() {
        // Example: a timeout of 30000 returns 30000, while a timeout of 0 returns whatever the
        // base class gives.
        return timeout > 0 ? timeout : super.getConnectionTimeout();
    }

    @Override
    public int getSoTimeout() {
        return timeout > 0 ? timeout : super.getSoTimeout();
    }

    @NonNull2
    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public void handleForbiddenResponse(@Nullable HttpURLConnection connection) {
        Logger2.info(getTag(), "Multipart log request forbidden error!", null, 4, null);
        // Stored before delegating, so the details are in place whatever the superclass handler
        // then does.
        lastErrorDetails = parseErrorDetails(connection);

        super.handleForbiddenResponse(connection);
    }

    @Override
    public void handleUnauthorizedResponse(@Nullable HttpURLConnection connection) {
        Logger2.info(getTag(), "Multipart log request unauthorised error!", null, 4, null);
        lastErrorDetails = parseErrorDetails(connection);

        super.handleUnauthorizedResponse(connection);
    }

    @Nullable
    public final MultipartLogHandler.LogRequestErrorDetails getLastErrorDetails() {
        return lastErrorDetails;
    }

    @NonNull2
    public final Gson getGson() {
        return gson;
    }

    @Nullable
    public final MultipartLogHandler.LogRequestErrorDetails parseErrorDetails(@Nullable HttpURLConnection connection) {
        // A null result skips both logging and parsing, and the method returns null.
        String error = getServerResponseAsString(connection);
        MultipartLogHandler.LogRequestErrorDetails errorDetails = null;
        if (error != null) {
            Logger2.info(getTag(), "Multipart log request error response=" + error, null, 4, null);
            try {
                // Gson returns null for an empty body, and a body whose fields don't match gives
                // an object with unset fields rather than an error.
                errorDetails = gson.fromJson(
                        error, MultipartLogHandler.LogRequestErrorDetails.class
                );
            } catch (JsonSyntaxException e) {
                // Only JsonSyntaxException is caught, leaving errorDetails null; other runtime
                // exceptions from Gson reach the caller.
                Logger2.info(getTag(), "Failed to parse multipart log unauthorized error" + e.getMessage(), null, 4, null);
            }
        }

        return errorDetails;
    }

    public final void setLastErrorDetails(@Nullable MultipartLogHandler.LogRequestErrorDetails lastErrorDetails) {
        this.lastErrorDetails = lastErrorDetails;
    }
}
