package transfer;

import com.lanrilor.contentsdk.entities.ETagEntity;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import download.StreamResponseHandler;

/**
 * A GET request to the content data store (DSHttpGetMessage): executed for an entity's uri and
 * etag, it answers with the response body, and its status and headers can be read afterwards.
 */
public interface HttpTransferRequest {

    /** The OK response goes to the callback as a stream. */
    String execute(ETagEntity entity, Map<String, String> customHttpHeaders, StreamResponseHandler callback);

    void setRange(String range);

    String execute(ETagEntity entity, Map<String, String> customHttpHeaders, Map<String, String> requestParams);

    String execute(ETagEntity entity);

    int getResponseStatusCode();

    Map<String, List<String>> getResponseHeaders();

    /** The values of one header of the last response (as DSHttpGetMessage answers it). */
    List<String> getHeaderValue(String headerName);

    /** The body of the last response. */
    byte[] getServerResponse();

    /** Cancels the request in flight (as {@link messages.ContentPutMessage#cancelRequest()}). */
    void cancelRequest();

    /** The connection of the last request (the download tasks read a redirect's Location from it and disconnect it). */
    HttpURLConnection getConnection();

    /** The download's GET: {@link #execute(ETagEntity, Map, StreamResponseHandler)} under the name DsDownloadTask sends it by. */
    default String send(ETagEntity entity, Map<String, String> customHttpHeaders, StreamResponseHandler callback) {
        return execute(entity, customHttpHeaders, callback);
    }
}
