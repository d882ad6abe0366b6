package auth;

import java.net.HttpURLConnection;

/**
 * How a content repository's requests are signed: the strategy registered for a repository
 * (SharepointRepoHelper, RepositoryAuthenticatorImpl) adds its credentials to each connection
 * before the request is sent.
 */
public interface AuthProcessStrategy {

    void authenticate(HttpURLConnection connection);
}
