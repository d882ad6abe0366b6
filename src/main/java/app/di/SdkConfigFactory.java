/*
 * Stateless Dagger factory that returns SdkConfigModule's KeysListener and fails fast if the
 * module returns null. create always hands back the one shared instance.
 */
package app.di;

import com.lanrilor.sdk.configuration.KeysListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SdkConfigFactory implements Factory<KeysListener> {

    public static SdkConfigFactory create() {
        return SingletonHolder.instance;
    }

    public static KeysListener provideSdkConfig() {
        return Preconditions.checkNotNullFromProvides(SdkConfigModule.provideKeysListener());
    }

    @Override
    public KeysListener get() {
        return provideSdkConfig();
    }

    /**
     * The holder class creates the shared factory only when create first touches it.
     */
    public static final class SingletonHolder {

        public static final SdkConfigFactory instance = new SdkConfigFactory();
    }
}
