package strategy;

import com.lanrilor.contentsdk.entities.RepositoryCredentials;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import app.logging.Logger2;
import auth.AuthHeaderFactory;
import auth.AuthProcessStrategy;

/**
 * Signs a repository request with the OAuth access token of the repository's credentials
 * ("Authorization: Bearer token"), as DsDataProvider.applyAuthHeaders does for the OAuth repository
 * types. The token is read when the request is signed, so a token set on the credentials after the
 * strategy is registered (OAuth2ResultHandler.saveCredentials) is the one sent.
 */
public class TokenAuthStrategy implements AuthProcessStrategy {

    private final RepositoryCredentials credentials;
    private final Logger2 logger;

    public TokenAuthStrategy(RepositoryCredentials credentials, Logger2 logger) {
        this.credentials = credentials;
        this.logger = logger;
    }

    @Override
    public void authenticate(HttpURLConnection connection) {
        final Map<String, String> headers = new AuthHeaderFactory().addBearerToken(new HashMap<>(), credentials.getAccessToken());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
    }
}
