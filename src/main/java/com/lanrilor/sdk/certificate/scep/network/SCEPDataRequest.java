package com.lanrilor.sdk.certificate.scep.network;

import androidx.annotation.Keep;

import com.lanrilor.sdk.certificate.scep.logging.SCEPLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import androidx.annotation.VisibleForTesting;

/**
 * Class to process SCEP data requests.
 */
@Keep
public class SCEPDataRequest {
    private static final String TAG = "SCEPDataRequest";
    private static final String PKI_MESSAGE = "application/x-pki-message";
    private static final String POST_METHOD = "POST";
    /**
     * Created by the first getInstance call; both static sendRequest helpers and their flag
     * lookups use this same object.
     */
    private static SCEPDataRequest instance;
    /**
     * When already set, for example by setURL, send uses this URL and ignores its endpoint
     * argument; send resets it to null before returning normally.
     */
    private URL url;
    /**
     * Read only by the static sendRequest helpers; false leaves proxy selection to the platform
     * default.
     */
    private boolean useDirectConnection = false;

    private SCEPDataRequest() {
    }

    /**
     * Returns the same object on every call after the first.
     */
    public static SCEPDataRequest getInstance() {
        if (instance == null) {
            instance = new SCEPDataRequest();
        }
        return instance;
    }


    /**
     * Sends a request with an empty payload.
     *
     * @param endpoint    which use to send request
     * @param contentType of the request
     * @return return data response.
     */
    @Deprecated(since = "24.11", forRemoval = true)
    public static SCEPDataResponse sendRequest(String endpoint, String contentType) {
        SCEPLog.d(TAG, "scep received request");
        // The empty payload is only written when contentType is the PKI message type; for other
        // types no body is sent at all.
        return getInstance().send(endpoint, contentType, getInstance().useDirectConnection, "".getBytes());
    }

    /**
     * Uses whatever setUseDirectConnection last stored on the shared instance.
     */
    public static SCEPDataResponse sendRequest(String endpoint, String contentType, byte[] payload) {
        SCEPLog.d(TAG, "scep received request.. ");
        return getInstance().send(endpoint, contentType, getInstance().useDirectConnection, payload);
    }

    /**
     * Method which has logic to send the request.
     *
     * @param endpoint    which use to send request
     * @param contentType of the request
     * @return return data response.
     */
    public SCEPDataResponse send(String endpoint, String contentType, boolean useDirectConnection, byte[] payload) {
        // I/O failures do not escape as exceptions; they come back as errorCode 1 or 2 with the
        // exception message, and non-200 statuses as errorCode 3.
        SCEPLog.d(TAG, "Sending SCEP request is : " + contentType);
        SCEPDataResponse scepResponse = new SCEPDataResponse();

        InputStream inputStream = null;
        try {
            if (endpoint.startsWith("http://")) {
                endpoint = endpoint.replace("http://", "https://");
            }

            // A preset URL wins here, so the possibly rewritten endpoint is only parsed when
            // nothing was set beforehand.
            if (url == null) {
                url = new URL(endpoint);
            }

            final HttpsURLConnection connection;

            // Proxy.NO_PROXY opens the connection without going through any configured proxy.
            if (useDirectConnection) {
                connection = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);

            } else {
                connection = (HttpsURLConnection) url.openConnection();
            }

            // A null or empty content type sends no Content-Type header.
            if (contentType != null && contentType.length() > 0) {
                connection.setRequestProperty("Content-Type", contentType);
            }

            // PKI messages are sent as the body of a POST request
            if (PKI_MESSAGE.equals(contentType)) {
                SCEPLog.i(TAG, "SCEP Request for CSR is " + POST_METHOD);
                connection.setRequestMethod(POST_METHOD);
                connection.setDoOutput(true);
                connection.setDoInput(true);

                // Closing the stream at the end of this block completes the request body before
                // getResponseCode sends the request and waits for the reply.
                try (DataOutputStream wr = new DataOutputStream(connection.getOutputStream())) {
                    wr.write(payload);
                    wr.flush();
                    SCEPLog.i(TAG, "payload written successfully!!");
                }
            }

            // For non-POST requests this is the call that actually sends the request, using the
            // connection's default method.
            int responseCode = connection.getResponseCode();
            SCEPLog.i(TAG, "Response Code:" + responseCode);

            // Only exactly 200 counts as success; for example a 404 gives errorCode 3 and the
            // description "Failed Response404", with no separator.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                // available() is only an initial capacity hint; the buffer grows as the loop
                // writes more.
                ByteArrayOutputStream bos = new ByteArrayOutputStream(inputStream.available());
                byte[] buf = new byte[1024];
                int read;
                // Copies 1024 bytes at a time until read returns -1 at end of stream.
                while ((read = inputStream.read(buf)) != -1) {
                    bos.write(buf, 0, read);
                }


                scepResponse.content = bos.toByteArray();
                // Taken from the server's reply header, so it is null if the server sends none.
                scepResponse.contentType = connection.getContentType();
                SCEPLog.d(TAG, "Successful Response: " + new String(bos.toByteArray()));
            } else {
                scepResponse.errorCode = 3;
                scepResponse.errorDescription = "Failed Response" + responseCode;
            }
        } catch (IOException e) {
            final String error = e.getMessage();
            SCEPLog.e(TAG, "Error Encountered! " + error, e);
            // A FileNotFoundException gets code 2 and every other IOException code 1. Exceptions
            // that are not IOException skip this block and escape send.
            if (e instanceof FileNotFoundException) {
                scepResponse.errorCode = 2;
            } else {
                scepResponse.errorCode = 1;
            }
            scepResponse.errorDescription = error;
        } finally {
            // Only the response stream is closed here; the connection object is not disconnected.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                SCEPLog.e(TAG, "Error in Final block! " + e.getMessage(), e);
                e.printStackTrace();
            }
        }
        // Skipped if a non-IOException escapes, in which case a preset URL stays in place for the
        // next call.
        url = null;
        return scepResponse;
    }

    @VisibleForTesting(otherwise = 5)
    public void setURL(URL url) {
        // Takes effect for the next send only, and overrides that call's endpoint.
        this.url = url;
    }

    public void setUseDirectConnection(boolean useDirectConnection) {
        // Has no effect on direct send calls, which take the flag as an argument.
        this.useDirectConnection = useDirectConnection;
    }
}
