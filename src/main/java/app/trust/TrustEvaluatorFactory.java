/*
 * Builds TrustEvaluator instances for Dagger from two providers. Each get() asks the
 * SDKContextManager provider and the BaseConfig provider for a value and passes both to
 * newInstance, which constructs a new evaluator. The singleton scope is only recorded in metadata;
 * this class does not cache the result itself.
 */
package app.trust;

import com.jalvidor.sdk.SDKContextManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class TrustEvaluatorFactory implements Factory<TrustEvaluator> {
  public final Provider<SDKContextManager> sdkContextManagerProvider;

  /**
   * Supplies BaseConfig, the same type that TrustCheckConfigurationFactory builds.
   */
  public final Provider<BaseConfig> trustCheckConfigurationProvider;

  public TrustEvaluatorFactory(
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<BaseConfig> trustCheckConfigurationProvider) {
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.trustCheckConfigurationProvider = trustCheckConfigurationProvider;
  }

  @Override
  public TrustEvaluator get() {
    return newInstance(
        sdkContextManagerProvider.get(), trustCheckConfigurationProvider.get());
  }

  public static TrustEvaluatorFactory create(
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<BaseConfig> trustCheckConfigurationProvider) {
    return new TrustEvaluatorFactory(
        sdkContextManagerProvider, trustCheckConfigurationProvider);
  }

  public static TrustEvaluator newInstance(
      SDKContextManager sdkContextManager, BaseConfig trustCheckConfigurationProvider) {
    return new TrustEvaluator(sdkContextManager, trustCheckConfigurationProvider);
  }
}
