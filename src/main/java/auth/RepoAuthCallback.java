package auth;

import com.lanrilor.contentsdk.entities.RepositoryCredentials;

import java.net.HttpURLConnection;

import app.logging.Logger2;

/**
 * Signs a SharePoint Online repository's requests with the two sign-in cookies that
 * SharepointO365WebViewActivity captures after the web sign-in: FedAuth (kept as the credentials'
 * user name) and rtFa (kept as the password), sent as the request's Cookie header.
 */
public class RepoAuthCallback implements AuthProcessStrategy {

    private static final String COOKIE_HEADER = "Cookie";
    private static final String FED_AUTH_COOKIE_NAME = "FedAuth";
    private static final String RT_FA_COOKIE_NAME = "rtFa";

    private final RepositoryCredentials credentials;
    private final Logger2 logger;

    public RepoAuthCallback(RepositoryCredentials credentials, Logger2 logger) {
        this.credentials = credentials;
        this.logger = logger;
    }

    @Override
    public void authenticate(HttpURLConnection connection) {
        connection.setRequestProperty(COOKIE_HEADER, FED_AUTH_COOKIE_NAME + "=" + credentials.getUserName()
                + "; " + RT_FA_COOKIE_NAME + "=" + credentials.getPassword());
    }
}
