/*
 * Dagger factory that builds a TransportApi by taking a DelegateFactory<AppGraph> from its
 * provider and passing it to EwsModule.INSTANCE.provideMsGraphService. The static create method
 * wraps a provider, while the static provide method lets generated code call the module directly
 * with an instance in hand; both paths end in the same null check.
 */
package ews.di;

import app.email.inject.AppGraph;
import app.routing.TransportApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.DelegateFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata({"com.jalvidor.msprotocols.di.MSGraphQualifier"})
@DaggerGenerated
public final class EwsDelegateFactory implements Factory<TransportApi> {
    public final Provider<DelegateFactory<AppGraph>> delegateFactoryProvider;

    public EwsDelegateFactory(Provider<DelegateFactory<AppGraph>> delegateFactoryProvider) {
        this.delegateFactoryProvider = delegateFactoryProvider;
    }

    @Override
    public TransportApi get() {
        // Nothing is cached here, so each get() asks the provider again and builds a new result
        // unless the module or the provider reuses one.
        return provideMsGraphService(this.delegateFactoryProvider.get());
    }

    public static EwsDelegateFactory create(Provider<DelegateFactory<AppGraph>> delegateFactoryProvider) {
        return new EwsDelegateFactory(delegateFactoryProvider);
    }

    public static TransportApi provideMsGraphService(DelegateFactory<AppGraph> delegateFactory) {
        // checkNotNullFromProvides throws if the module returns null, so a null TransportApi never
        // leaves this factory.
        return Preconditions.checkNotNullFromProvides(EwsModule.INSTANCE.provideMsGraphService(delegateFactory));
    }
}
