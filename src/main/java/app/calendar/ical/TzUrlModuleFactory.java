/*
 * Supplies TzUrlDotOrgGenerator instances to the injector by calling the wrapped TzUrlModule's
 * provider method on every get and rejecting a null result.
 */
package app.calendar.ical;

import biweekly.io.TzUrlDotOrgGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TzUrlModuleFactory implements Factory<TzUrlDotOrgGenerator> {
  public final TzUrlModule module;

  public TzUrlModuleFactory(TzUrlModule module) {
    this.module = module;
  }

  @Override
  public TzUrlDotOrgGenerator get() {
    // Nothing is cached here, so each call returns whatever the module's provider builds at that
    // moment.
    return proxyProvideTzUrlGenerator(module);
  }

  public static TzUrlModuleFactory create(TzUrlModule module) {
    return new TzUrlModuleFactory(module);
  }

  public static TzUrlDotOrgGenerator proxyProvideTzUrlGenerator(TzUrlModule instance) {
    // checkNotNullFromProvides throws if the provider returns null, so get never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideTzUrlDotOrgGenerator());
  }
}
