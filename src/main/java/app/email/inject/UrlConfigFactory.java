/*
 * Supplies a UrlProvider by passing the DelegateFactory<MsgraphDelegate> from its provider to
 * DelegatingModule.INSTANCE.provideUrlProvider. Each get() call fetches the DelegateFactory again
 * and builds a new result.
 */
package app.email.inject;

import msgraph.auth.UrlProvider;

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
public final class UrlConfigFactory implements Factory<UrlProvider> {
  public final Provider<DelegateFactory<MsgraphDelegate>> delegateProvider;

  public UrlConfigFactory(Provider<DelegateFactory<MsgraphDelegate>> delegateProvider) {
    this.delegateProvider = delegateProvider;
  }

  @Override
  public UrlProvider get() {
    // The DelegateFactory is passed unresolved, so when the MsgraphDelegate is read is left to the
    // module method.
    return provideUrlConfig(delegateProvider.get());
  }

  public static UrlConfigFactory create(Provider<DelegateFactory<MsgraphDelegate>> delegateProvider) {
    return new UrlConfigFactory(delegateProvider);
  }

  public static UrlProvider provideUrlConfig(DelegateFactory<MsgraphDelegate> delegate) {
    // A null from the module method becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(DelegatingModule.INSTANCE.provideUrlProvider(delegate));
  }
}
