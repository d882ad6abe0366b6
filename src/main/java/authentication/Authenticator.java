package authentication;

import app.logging.Logger2;
import app.model.AuthListener;
import auth.RepoAuthenticator;
import sync.SyncPublisher;

/**
 * The repository authentication helper that the repository component hands to its authentication
 * fragment: it holds the repository authenticator, the sync publisher and the authentication event
 * publisher that AppModule builds it with, and the logger.
 */
public class Authenticator {

    public final Logger2 logger;

    public final RepoAuthenticator repoAuthenticator;

    public final SyncPublisher syncPublisher;

    public final AuthListener authenticationEventPublisher;

    public Authenticator(Logger2 logger, RepoAuthenticator repoAuthenticator, SyncPublisher syncPublisher,
            AuthListener authenticationEventPublisher) {
        this.logger = logger;
        this.repoAuthenticator = repoAuthenticator;
        this.syncPublisher = syncPublisher;
        this.authenticationEventPublisher = authenticationEventPublisher;
    }
}
