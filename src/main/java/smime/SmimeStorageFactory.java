/*
 * Builds a SmimePreferenceStorage from a Context and a FeatureRegistry provider. get() makes a new
 * storage on each call, passing the current Context and a Lazy view of the registry provider. The
 * static create and newInstance methods let callers build the factory or the storage directly.
 */
package smime;

import android.content.Context;

import app.feature.FeatureRegistry;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SmimeStorageFactory implements Factory<SmimePreferenceStorage> {
  public final Provider<Context> contextProvider;

  public final Provider<FeatureRegistry> featureRegistryLazyProvider;

  public SmimeStorageFactory(Provider<Context> contextProvider,
      Provider<FeatureRegistry> featureRegistryLazyProvider) {
    this.contextProvider = contextProvider;
    this.featureRegistryLazyProvider = featureRegistryLazyProvider;
  }

  @Override
  public SmimePreferenceStorage get() {
    // DoubleCheck.lazy defers asking the provider for a FeatureRegistry until the storage first
    // calls get() on the Lazy, and then returns that same instance on later calls.
    return newInstance(contextProvider.get(), DoubleCheck.lazy(featureRegistryLazyProvider));
  }

  public static SmimeStorageFactory create(Provider<Context> contextProvider,
      Provider<FeatureRegistry> featureRegistryLazyProvider) {
    return new SmimeStorageFactory(contextProvider, featureRegistryLazyProvider);
  }

  public static SmimePreferenceStorage newInstance(Context context,
      Lazy<FeatureRegistry> featureRegistryLazy) {
    return new SmimePreferenceStorage(context, featureRegistryLazy);
  }
}
