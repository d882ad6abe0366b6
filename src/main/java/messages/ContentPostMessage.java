package messages;

import java.io.InputStream;
import java.util.Map;

/**
 * A POST message to the content data store (DSHttpPostMessage and the entity-operation requests
 * built on it: delete, move, rename, share link): post sends the body with the custom HTTP
 * headers and answers with the server's response.
 */
public interface ContentPostMessage {

    String post(String uri, InputStream postData, Map<String, String> customHttpHeaders);

    void setContentType(String contentType);

    int getResponseStatusCode();
}
