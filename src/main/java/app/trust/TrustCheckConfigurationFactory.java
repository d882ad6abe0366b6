/*
 * Stateless factory for BaseConfig. create() returns one shared factory held in a nested class,
 * which the JVM initializes on first access, while every get() builds a fresh BaseConfig that
 * needs no dependencies.
 */
package app.trust;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TrustCheckConfigurationFactory implements Factory<BaseConfig> {
    public static TrustCheckConfigurationFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static BaseConfig newInstance() {
        return new BaseConfig();
    }

    @Override
    public BaseConfig get() {
        return newInstance();
    }

    public static final class InstanceHolder {
        public static final TrustCheckConfigurationFactory INSTANCE = new TrustCheckConfigurationFactory();
    }
}
