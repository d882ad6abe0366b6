/*
 * Builds the authentication objects. provideRepoAuthenticator wraps five collaborators in a
 * RepositoryAuthenticatorImpl. provideAuthenticator joins that RepoAuthenticator with a logger, a
 * sync publisher and an AuthListener. provideAuthenticationEventPublisher supplies the
 * AuthListener by returning the EventAggregator it is given.
 */
package app.di3;

import app.content4.ContentService;
import app.dataprovider.DataProvider;
import app.logging.Logger2;
import app.model.AuthListener;
import common.delivery.EventAggregator;
import authentication.Authenticator;
import sync.SyncPublisher;
import sharepoint.RepositoryAuthenticatorImpl;
import cert.auth.CertificateAuthManager;
import auth.RepoAuthenticator;

import annotation.NonNull2;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {
	
	@Provides
	public RepoAuthenticator provideRepoAuthenticator(
			@NonNull2 DataProvider serverDataProvider, @NonNull2 Logger2 logger, @NonNull2 SyncPublisher syncPublisher,
			@NonNull2 ContentService dataProvider, @NonNull2 CertificateAuthManager certificateAuthManager) {
		// The ContentService goes in under the name dataProvider and the DataProvider under
		// serverDataProvider. The argument order must match RepositoryAuthenticatorImpl's
		// constructor.
		return new RepositoryAuthenticatorImpl(serverDataProvider, logger, syncPublisher, dataProvider,
				certificateAuthManager);
	}
	
	@Provides
	public Authenticator provideAuthenticator(Logger2 logger, RepoAuthenticator repoAuthenticator, SyncPublisher syncPublisher, AuthListener authenticationEventPublisher) {
		return new Authenticator(logger, repoAuthenticator, syncPublisher, authenticationEventPublisher);
	}
	
	@Provides
	public AuthListener provideAuthenticationEventPublisher(EventAggregator eventAggregator) {
		// Returns the given object itself, not a wrapper, which compiles because EventAggregator
		// is assignable to AuthListener.
		return eventAggregator;
	}
}
