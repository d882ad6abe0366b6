package com.lanrilor.net;

import app.util2.Logger2;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;

/**
 * Default implementation of a task that sends a message and will
 * either hand off the response to a response handler or log an error.
 */
public class DefaultMessageTask implements Runnable {

    public static final String TAG = "DefaultMsgTask";
    public final BaseMessage message;
    public final ResponseValidator responseHandler;
    public final HMACHeader hmacHeader;
    public final boolean hasHmac;

    /**
     * Constructor.
     *
     * @param message the HttpMessage to send
     * @param responseHandler the ResponseHandler that will validate the message response
     */
    public DefaultMessageTask(BaseMessage message, ResponseValidator responseHandler) {
        this(message, responseHandler, null);
    }

    /**
     * Constructor.
     *
     * @param message         the HttpMessage to send
     * @param responseHandler the ResponseHandler to validate the response
     * @param hmacHeader      an HMACHeader to append to the headers
     */
    public DefaultMessageTask(BaseMessage message, ResponseValidator responseHandler, HMACHeader hmacHeader) {
        this.message = message;
        this.responseHandler = responseHandler;
        this.hmacHeader = hmacHeader;
        // Fixed at construction: the two-argument constructor passes null, so that path never adds
        // an HMAC header.
        this.hasHmac = hmacHeader != null;
    }

    /**
     * Called before the message is sent; does nothing by default.
     *
     * @see DefaultMessageTask#run()
     */
    public void prepare() {
    }

    @Override
    public void run() {
        // prepare runs first so a subclass can change the message before the HMAC is computed from
        // it.
        prepare();

        if (hasHmac) {
            // The HMAC covers the post data and content type, so it must be set after prepare and
            // before send.
            hmacHeader.setRequestData(message.getPostData(), message.getContentType());
            message.setHMACHeader(hmacHeader);
        }

        try {
            message.send();
            // Any status other than 200, including other 2xx codes, is only logged and the handler
            // is not called.
            if (message.getResponseStatusCode() != HttpURLConnection.HTTP_OK) {
                Logger2.debug(TAG, "There was an error communicating with the server. "
                        + "Status code: " + message.getResponseStatusCode());
                return;
            }

            responseHandler.validate(message.getServerResponse());
        } catch (MalformedURLException e) {
            Logger2.error(TAG, "There was an error sending the CertAuthMessage", e);
        }
    }
}
