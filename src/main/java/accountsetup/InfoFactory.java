/*
 * Dagger factory that builds a new OAuthCredentialUpdater on every get() call. create returns one
 * shared factory, held in a nested class so it is built only when that class is first used.
 */
package accountsetup;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class InfoFactory implements Factory<OAuthCredentialUpdater> {

    public static InfoFactory create() {
        return SingletonHolder.INSTANCE;
    }

    public static OAuthCredentialUpdater newInstance() {
        return new OAuthCredentialUpdater();
    }

    @Override
    public OAuthCredentialUpdater get() {
        return newInstance();
    }

    public static final class SingletonHolder {
        public static final InfoFactory INSTANCE = new InfoFactory();
    }
}
