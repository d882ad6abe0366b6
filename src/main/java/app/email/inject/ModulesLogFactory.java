/*
 * Supplies a Logger2 by calling provideModulesLog on a ModulesLogModule instance with the
 * DelegateFactory<MsgraphDelegate> from the provider. Its scope metadata names a custom scope
 * rather than Singleton. The factory itself still builds a new logger on each get().
 */
package app.email.inject;

import logging.Logger2;

import dagger.internal.DaggerGenerated;
import dagger.internal.DelegateFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("com.jalvidor.msgraph.common.di.MSGraphScope")
public final class ModulesLogFactory implements Factory<Logger2> {
  /**
   * This is a ModulesLogModule, not the ServiceModule that LogFactory calls a method of the same
   * name on.
   */
  public final ModulesLogModule module;

  public final Provider<DelegateFactory<MsgraphDelegate>> delegateProvider;

  public ModulesLogFactory(ModulesLogModule module,
      Provider<DelegateFactory<MsgraphDelegate>> delegateProvider) {
    this.module = module;
    this.delegateProvider = delegateProvider;
  }

  @Override
  public Logger2 get() {
    // The DelegateFactory is passed on unresolved, leaving it to the module method to read the
    // MsgraphDelegate.
    return provideModulesLog(module, delegateProvider.get());
  }

  public static ModulesLogFactory create(ModulesLogModule module,
      Provider<DelegateFactory<MsgraphDelegate>> delegateProvider) {
    return new ModulesLogFactory(module, delegateProvider);
  }

  public static Logger2 provideModulesLog(ModulesLogModule instance,
      DelegateFactory<MsgraphDelegate> delegate) {
    // A null result becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideModulesLog(delegate));
  }
}
