package http;

import androidx.annotation.NonNull;

import com.lanrilor.contentsdk.transfers.models.UploadMessageParams;

import hmac.InvalidHmacHandler;
import messages.ContentPutMessage;
import transfer.HttpTransferRequest;

/**
 * Makes the HTTP messages that the content code sends to the content server. The handler given
 * is told when the server rejects a message's HMAC token.
 */
public interface HttpClientFactory {

    /**
     * @return a new GET request.
     */
    @NonNull
    HttpTransferRequest createRequest(@NonNull InvalidHmacHandler invalidHmacHandler);

    /**
     * @return a new PUT message for an upload: to the content gateway when the parameters say so,
     *         otherwise to the data store.
     */
    @NonNull
    ContentPutMessage createPutMessage(@NonNull InvalidHmacHandler invalidHmacHandler,
                                       @NonNull UploadMessageParams uploadMessageParams);
}
