package http;

import androidx.annotation.NonNull;

import com.lanrilor.contentsdk.comm.http.CGHttpPutMessage;
import com.lanrilor.contentsdk.comm.http.DSHttpGetMessage;
import com.lanrilor.contentsdk.comm.http.DSHttpPutMessage;
import com.lanrilor.contentsdk.transfers.models.UploadMessageParams;

import app.logging.Logger2;
import hmac.InvalidHmacHandler;
import messages.ContentPutMessage;
import transfer.HttpTransferRequest;

/**
 * The messages of the content server: data-store GET requests, and PUT messages to the data store
 * or, for gateway uploads, to the content gateway. Each message logs through the logger given.
 */
public class HttpClientFactoryImpl implements HttpClientFactory {

    @NonNull
    private final Logger2 logger;

    public HttpClientFactoryImpl(@NonNull Logger2 logger) {
        this.logger = logger;
    }

    @Override
    @NonNull
    public HttpTransferRequest createRequest(@NonNull InvalidHmacHandler invalidHmacHandler) {
        return new DSHttpGetMessage(invalidHmacHandler, logger);
    }

    @Override
    @NonNull
    public ContentPutMessage createPutMessage(@NonNull InvalidHmacHandler invalidHmacHandler,
                                              @NonNull UploadMessageParams uploadMessageParams) {
        if (uploadMessageParams.isCgUpload()) {
            return new CGHttpPutMessage(invalidHmacHandler, logger, uploadMessageParams);
        }
        return new DSHttpPutMessage(invalidHmacHandler, logger, uploadMessageParams);
    }
}
