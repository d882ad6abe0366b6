/*
 * Binds SdkCore by building an SdkCoreImpl from nine collaborators: URL provider, logger, parser,
 * event aggregator, secure content manager, file storage, content service, policy configuration
 * and auth header factory.
 */
package app.di3;

import app.content4.ContentService;
import app.files.SdkCore;
import sdk.SdkCoreImpl;
import app.prefs2.PolicyConfiguration;
import app.logging.Logger2;
import common.delivery.EventAggregator;
import contenturl.ContentUrlProvider;
import calledex.ContentParser;
import auth.AuthHeaderFactory;
import secure.content.SecureContentManager;
import storage.FileStorage;

import annotation.NonNull2;

import dagger.Module;
import dagger.Provides;

@Module
public class SyncServiceModule {

	@Provides
	public SdkCore provideSyncService(@NonNull2 ContentUrlProvider uriGenerator, @NonNull2 Logger2 logger,
			@NonNull2 ContentParser parser, @NonNull2 EventAggregator eventAggregator,
			@NonNull2 SecureContentManager secureContentManager, @NonNull2 FileStorage fileStorage, @NonNull2 ContentService dataStorage,
			@NonNull2 PolicyConfiguration policyConfiguration, @NonNull2 AuthHeaderFactory dsHeaderProvider) {
		// The ContentService goes in under the name dataStorage and the AuthHeaderFactory under
		// dsHeaderProvider. The argument order must match SdkCoreImpl's constructor.
		return new SdkCoreImpl(uriGenerator, logger, parser, eventAggregator, secureContentManager, fileStorage, dataStorage,
				policyConfiguration, dsHeaderProvider);
	}

}
