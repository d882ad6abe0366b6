/*
 * Supplies an AccountDbAppSource by passing the DelegateFactory<MsgraphDelegate> from its provider
 * to DelegatingModule.INSTANCE.provideAccountDbAppSource. ModuleAccountDbFactory yields the same
 * type from ServiceModule with no inputs. Which of the two is used depends on how the factories
 * are wired.
 */
package app.email.inject;

import accountdb.AccountDbAppSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.DelegateFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class DelegateEntryFactory implements Factory<AccountDbAppSource> {
  public final Provider<DelegateFactory<MsgraphDelegate>> delegateProvider;

  public DelegateEntryFactory(Provider<DelegateFactory<MsgraphDelegate>> delegateProvider) {
    this.delegateProvider = delegateProvider;
  }

  @Override
  public AccountDbAppSource get() {
    // The DelegateFactory is passed unresolved, so reading the MsgraphDelegate is left to the
    // module method.
    return provideAccountDbSource(delegateProvider.get());
  }

  public static DelegateEntryFactory create(
      Provider<DelegateFactory<MsgraphDelegate>> delegateProvider) {
    return new DelegateEntryFactory(delegateProvider);
  }

  public static AccountDbAppSource provideAccountDbSource(DelegateFactory<MsgraphDelegate> delegate) {
    // A null result becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(DelegatingModule.INSTANCE.provideAccountDbAppSource(delegate));
  }
}
