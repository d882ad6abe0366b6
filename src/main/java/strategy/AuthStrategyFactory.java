/*
 * Picks how requests to a repository carry credentials, based only on the repository type. The six
 * OAuth types listed get a TokenAuthStrategy; every other type gets an anonymous strategy built
 * here that sends Basic credentials. Callers keep the returned strategy and call authenticate on
 * each HttpURLConnection before it connects, because request headers can no longer be set after
 * that.
 */
package strategy;

import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.enums.RepoType;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import app.logging.Logger2;
import auth.AuthHeaderFactory;
import auth.AuthProcessStrategy;

/**
 * The strategy that signs a repository's requests, by repository type, as
 * DsDataProvider.applyAuthHeaders signs them: the OAuth types send the access token (Bearer), all
 * other types the user name and password (Basic).
 */
public final class AuthStrategyFactory {

    private AuthStrategyFactory() {
    }

    /**
     * A null repoType makes the switch throw NullPointerException. The credentials object is
     * captured, not read, at this point.
     */
    public static AuthProcessStrategy create(RepoType repoType, final RepositoryCredentials credentials, Logger2 logger)
            throws IllegalConfigException {
        switch (repoType) {
            case GoogleDrive:
            case SkyDrive:
            case Box:
            case OneDriveForBusinessOAuth:
            case SharepointO365OAuth:
            case Office365_OAuth:
                return new TokenAuthStrategy(credentials, logger);

            default:
                return new AuthProcessStrategy() {
                    @Override
                    public void authenticate(HttpURLConnection connection) {
                        // The user name and password are read on every call, so credential changes
                        // made after create reach later requests. A fresh map each time keeps
                        // headers from building up across calls.
                        final Map<String, String> headers = new AuthHeaderFactory().addBasicAuthHeader(
                                new HashMap<>(), credentials.getUserName(), credentials.getPassword());
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            // setRequestProperty replaces any earlier value under the same key, so
                            // authenticating one connection twice still leaves one value per
                            // header.
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                };
        }
    }
}
