package auth;

import android.util.Base64;

import com.lanrilor.contentsdk.comm.enums.ResponseType;
import com.lanrilor.contentsdk.comm.enums.WebHeaderKey;
import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.enums.RepoType;

import app.dataprovider.DsDataProvider;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Puts the HTTP Authorization header of a repository request into a header map and hands the map
 * back: Basic for a user name and password, Bearer for an access token.
 */
public class AuthHeaderFactory {

    public static final String AUTHORIZATION = "Authorization";

    /**
     * A new header map for a content-service request whose answer is of the given type. Every
     * type is read by the XML parser (CalleDexParser), so each asks for XML.
     */
    public Map<String, String> createHeaders(ResponseType responseType) {
        final Map<String, String> headers = new HashMap<>();
        headers.put(WebHeaderKey.ACCEPT.getString(), "application/xml");
        return headers;
    }

    /** "Basic " and the Base64 of "username:password" (a missing part counts as empty). */
    public Map<String, String> addBasicAuthHeader(Map<String, String> headers, String username, String password) {
        final String credentials = (username == null ? "" : username) + ":" + (password == null ? "" : password);
        headers.put(AUTHORIZATION, "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return headers;
    }

    /** "Bearer " and the access token. */
    public Map<String, String> addBearerToken(Map<String, String> headers, String token) {
        headers.put(AUTHORIZATION, "Bearer " + token);
        return headers;
    }

    /** The repository type's header by DsDataProvider's rule (Bearer for the OAuth types, else Basic). */
    public Map<String, String> addCredentialHeaders(Map<String, String> headers, RepositoryCredentials credentials, RepoType repoType) {
        DsDataProvider.applyAuthHeaders(this, repoType, credentials, credentials.getUserName(), credentials.getPassword(), headers);
        return headers;
    }
}
