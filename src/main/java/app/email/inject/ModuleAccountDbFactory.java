/*
 * Supplies an AccountDbAppSource from ServiceModule.provideAccountDbAppSource, which takes no
 * arguments. Each get() call invokes that method again.
 */
package app.email.inject;

import accountdb.AccountDbAppSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ModuleAccountDbFactory implements Factory<AccountDbAppSource> {
  /**
   * The only input; the module method is called on this instance.
   */
  public final ServiceModule module;

  public ModuleAccountDbFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public AccountDbAppSource get() {
    return provideAccountDb(module);
  }

  public static ModuleAccountDbFactory create(ServiceModule module) {
    return new ModuleAccountDbFactory(module);
  }

  public static AccountDbAppSource provideAccountDb(ServiceModule instance) {
    // A null from the module method becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountDbAppSource());
  }
}
