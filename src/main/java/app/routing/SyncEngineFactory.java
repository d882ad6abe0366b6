/*
 * Dagger factory that builds an ExchangeApiRouter from two TransportApi implementations and a
 * GraphRouter. The two transports share one type and are told apart only by the EWS and MSGraph
 * qualifiers in the qualifier metadata. Both are wrapped in DoubleCheck.lazy, so each is built on
 * first use and then reused, while the GraphRouter is resolved eagerly. The empty scope metadata
 * marks the binding as unscoped.
 */
package app.routing;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata({"com.jalvidor.msprotocols.di.EWSQualifier", "com.jalvidor.msprotocols.di.MSGraphQualifier"})
@DaggerGenerated
public final class SyncEngineFactory implements Factory<ExchangeApiRouter> {
    public final Provider<TransportApi> ewsApiProvider;
    public final Provider<TransportApi> msgraphApiProvider;
    public final Provider<GraphRouter> transportGateProvider;

    // Both transport parameters have the same type, so swapping the first two arguments still
    // compiles and silently hands each transport to the other's slot.
    public static SyncEngineFactory create(Provider<TransportApi> ewsApiProvider, Provider<TransportApi> msgraphApiProvider, Provider<GraphRouter> transportGateProvider) {
        return new SyncEngineFactory(ewsApiProvider, msgraphApiProvider, transportGateProvider);
    }

    @Override
    public ExchangeApiRouter get() {
        // Each transport gets its own Lazy, so using one never builds the other.
        return newInstance(DoubleCheck.lazy(this.ewsApiProvider), DoubleCheck.lazy(this.msgraphApiProvider), this.transportGateProvider.get());
    }

    public SyncEngineFactory(Provider<TransportApi> ewsApiProvider, Provider<TransportApi> msgraphApiProvider, Provider<GraphRouter> transportGateProvider) {
        this.ewsApiProvider = ewsApiProvider;
        this.msgraphApiProvider = msgraphApiProvider;
        this.transportGateProvider = transportGateProvider;
    }

    public static ExchangeApiRouter newInstance(Lazy<TransportApi> ewsApi, Lazy<TransportApi> msgraphApi, GraphRouter transportGate) {
        return new ExchangeApiRouter(ewsApi, msgraphApi, transportGate);
    }
}
