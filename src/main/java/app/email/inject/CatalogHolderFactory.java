/*
 * Supplies a CatalogHolder by handing one CatalogSource from its provider to the static
 * InteractorModule.provideMeetingInteractorProvider. Each get() call repeats both steps and
 * returns whatever the module method builds.
 */
package app.email.inject;

import holders.CatalogHolder;
import catalog.CatalogSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CatalogHolderFactory implements Factory<CatalogHolder> {
  public final Provider<CatalogSource> sourceProvider;

  public CatalogHolderFactory(Provider<CatalogSource> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public CatalogHolder get() {
    return provideCatalogHolder(sourceProvider.get());
  }

  public static CatalogHolderFactory create(Provider<CatalogSource> sourceProvider) {
    return new CatalogHolderFactory(sourceProvider);
  }

  public static CatalogHolder provideCatalogHolder(CatalogSource source) {
    // The module method is called statically, with no module instance to hold. A null result
    // becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(InteractorModule.provideMeetingInteractorProvider(source));
  }
}
