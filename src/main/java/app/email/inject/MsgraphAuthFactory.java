/*
 * Supplies an AuthProvider by passing the DelegateFactory<MsgraphDelegate> from its provider to
 * DelegatingModule.INSTANCE.provideMsGraphAuthProvider. Each get() call fetches the
 * DelegateFactory again and builds a new result.
 */
package app.email.inject;

import msgraph.auth.AuthProvider;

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
public final class MsgraphAuthFactory implements Factory<AuthProvider> {
  public final Provider<DelegateFactory<MsgraphDelegate>> delegateProvider;

  public MsgraphAuthFactory(Provider<DelegateFactory<MsgraphDelegate>> delegateProvider) {
    this.delegateProvider = delegateProvider;
  }

  @Override
  public AuthProvider get() {
    // The DelegateFactory is handed on unresolved, so the MsgraphDelegate is read only if and when
    // the module method does so.
    return provideMsgraphAuth(delegateProvider.get());
  }

  public static MsgraphAuthFactory create(
      Provider<DelegateFactory<MsgraphDelegate>> delegateProvider) {
    return new MsgraphAuthFactory(delegateProvider);
  }

  public static AuthProvider provideMsgraphAuth(DelegateFactory<MsgraphDelegate> delegate) {
    // A null from the module method becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(DelegatingModule.INSTANCE.provideMsGraphAuthProvider(delegate));
  }
}
