package app.di;

import com.lanrilor.sdk.configuration.u_2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SdkConfigFactory implements Factory<u_2> {

    public static SdkConfigFactory create() {
        return SingletonHolder.instance;
    }

    public static u_2 provideSdkConfig() {
        // Throws at call time if INSTANCE is still null.
        return Preconditions.checkNotNullFromProvides(SdkConfigModule.provideKeysListener());
    }

    @Override
    public u_2 get() {
        return provideSdkConfig();
    }

    /**
     * The holder class postpones building the instance until create() first reads it.
     */
    public static final class SingletonHolder {

        public static final SdkConfigFactory instance = new SdkConfigFactory();
    }
}
