/*
 * Dagger factory that assembles an EwsAvailabilityTracker from seven dependency providers. get()
 * pulls the Context, preferences, feature registry, IO dispatcher, Clock and mode resolver from
 * their providers on every call. It passes the TransportApi only as a Lazy, so the transport is
 * built on first use. create and the constructor only store the providers, and newInstance is the
 * one place the tracker is constructed. The scope metadata marks the binding as Singleton, and the
 * qualifier metadata records the MSGraph qualifier on a dependency.
 */
package app.routing;

import android.content.Context;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

import java.time.Clock;

import app.feature.FeatureRegistry;

import com.jalvidor.msprotocols.EwsGraphModeResolver;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.jalvidor.msprotocols.di.MSGraphQualifier")
@DaggerGenerated
public final class MsGraphClientFactory implements Factory<EwsAvailabilityTracker> {
    public final Provider<Context> contextProvider;
    public final Provider<EwsAvailabilityPreferences> preferencesProvider;
    public final Provider<FeatureRegistry> featureRegistryProvider;
    public final Provider<CoroutineDispatcher> ioDispatcherProvider;
    /**
     * Never resolved directly here: get() wraps it with DoubleCheck.lazy, which builds the
     * transport on the tracker's first request and returns that same instance afterwards.
     */
    public final Provider<TransportApi> msGraphApiProvider;
    public final Provider<Clock> clockProvider;
    public final Provider<EwsGraphModeResolver> modeResolverProvider;

    public static MsGraphClientFactory create(Provider<Context> contextProvider, Provider<EwsAvailabilityPreferences> preferencesProvider, Provider<FeatureRegistry> featureRegistryProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<TransportApi> msGraphApiProvider, Provider<Clock> clockProvider, Provider<EwsGraphModeResolver> modeResolverProvider) {
        return new MsGraphClientFactory(contextProvider, preferencesProvider, featureRegistryProvider, ioDispatcherProvider, msGraphApiProvider, clockProvider, modeResolverProvider);
    }

    @Override
    public EwsAvailabilityTracker get() {
        // Six providers are resolved eagerly, in constructor order. The transport is deferred, so
        // building a tracker does not force the transport to be created.
        return newInstance(this.contextProvider.get(), this.preferencesProvider.get(), this.featureRegistryProvider.get(), this.ioDispatcherProvider.get(), DoubleCheck.lazy(this.msGraphApiProvider), this.clockProvider.get(), this.modeResolverProvider.get());
    }

    public MsGraphClientFactory(Provider<Context> contextProvider, Provider<EwsAvailabilityPreferences> preferencesProvider, Provider<FeatureRegistry> featureRegistryProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<TransportApi> msGraphApiProvider, Provider<Clock> clockProvider, Provider<EwsGraphModeResolver> modeResolverProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.featureRegistryProvider = featureRegistryProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
        this.msGraphApiProvider = msGraphApiProvider;
        this.clockProvider = clockProvider;
        this.modeResolverProvider = modeResolverProvider;
    }

    /**
     * Usable without providers; get() goes through this method, so both paths construct the
     * tracker the same way.
     */
    public static EwsAvailabilityTracker newInstance(Context context, EwsAvailabilityPreferences preferences, FeatureRegistry featureRegistry, CoroutineDispatcher ioDispatcher, Lazy<TransportApi> msGraphApi, Clock clock, EwsGraphModeResolver modeResolver) {
        return new EwsAvailabilityTracker(context, preferences, featureRegistry, ioDispatcher, msGraphApi, clock, modeResolver);
    }
}
