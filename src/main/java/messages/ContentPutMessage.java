package messages;

import java.io.InputStream;
import java.util.Map;

import content.SeekableStream;

/**
 * A PUT message that uploads a file to the content data store or gateway (DSHttpPutMessage,
 * CGHttpPutMessage): upload sends the stream and answers with the server's response.
 */
public interface ContentPutMessage {

    String upload(String uri, InputStream inputStream, Map<String, String> customHttpHeaders, Map<String, String> requestParams, SeekableStream progessUpdateCallback);

    void setContentType(String contentType);

    int getResponseStatusCode();

    byte[] getServerResponse();

    void cancelRequest();

    /**
     * The upload's PUT: {@link #upload} under the name DataStoreUploadTask sends it by (the
     * repository's auth headers as the custom HTTP headers, the task as the progress callback).
     */
    default String send(String uri, InputStream inputStream, Map<String, String> customHttpHeaders,
            Map<String, String> requestParams, SeekableStream progessUpdateCallback) {
        return upload(uri, inputStream, customHttpHeaders, requestParams, progessUpdateCallback);
    }
}
