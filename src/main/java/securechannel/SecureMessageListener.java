package securechannel;

import java.util.Map;

/**
 * A message that can travel through the secure channel: SecureMessage wraps it, sends it under its
 * request type (with its extra headers) and hands it the decrypted response.
 */
public interface SecureMessageListener {

    void onResponse(byte[] response);

    /**
     * The type the secure channel files the request under.
     */
    String getRequestType();

    /**
     * Extra query headers for the request; null for none.
     */
    default Map<String, String> getHeaders() {
        return null;
    }
}
