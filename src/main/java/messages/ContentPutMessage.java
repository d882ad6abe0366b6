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
}
