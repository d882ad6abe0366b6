/*
 * Dagger factory that builds a GraphRouter from a feature registry, a mode resolver, a HostFilter,
 * an AccountManager2 and a Context. get() resolves four of these from their providers on each
 * call. It wraps AccountManager2 in DoubleCheck.lazy, so that dependency is created only when the
 * router first uses it and is then reused. create, the constructor and newInstance all take
 * Context last, though its field is declared first. The scope metadata marks the binding as
 * Singleton.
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

import app.feature.FeatureRegistry;

import account.policy.AccountManager2;

import com.jalvidor.msprotocols.EwsGraphModeResolver;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class TransportServiceFactory implements Factory<GraphRouter> {
    public final Provider<Context> contextProvider;
    public final Provider<FeatureRegistry> featureRegProvider;
    public final Provider<EwsGraphModeResolver> modeResolverProvider;
    /**
     * Typed as HostFilter, so any implementation of that single accepts check can be bound here.
     */
    public final Provider<HostFilter> ewsAvailabilityCheckerProvider;
    public final Provider<AccountManager2> mdmConfigLazyProvider;


    /**
     * All five provider types differ, so a call with arguments in the wrong order fails to compile
     * instead of wiring the wrong dependency.
     */
    public static TransportServiceFactory create(Provider<FeatureRegistry> featureRegProvider, Provider<EwsGraphModeResolver> modeResolverProvider, Provider<HostFilter> ewsAvailabilityCheckerProvider, Provider<AccountManager2> mdmConfigLazyProvider, Provider<Context> contextProvider) {
        return new TransportServiceFactory(featureRegProvider, modeResolverProvider, ewsAvailabilityCheckerProvider, mdmConfigLazyProvider, contextProvider);
    }

    @Override
    public GraphRouter get() {
        // Only AccountManager2 is deferred; the feature registry, mode resolver, HostFilter and
        // Context are resolved now, in that order.
        return newInstance(this.featureRegProvider.get(), this.modeResolverProvider.get(), this.ewsAvailabilityCheckerProvider.get(), DoubleCheck.lazy(this.mdmConfigLazyProvider), this.contextProvider.get());
    }

    public TransportServiceFactory(Provider<FeatureRegistry> featureRegProvider, Provider<EwsGraphModeResolver> modeResolverProvider, Provider<HostFilter> ewsAvailabilityCheckerProvider, Provider<AccountManager2> mdmConfigLazyProvider, Provider<Context> contextProvider) {
        this.featureRegProvider = featureRegProvider;
        this.modeResolverProvider = modeResolverProvider;
        this.ewsAvailabilityCheckerProvider = ewsAvailabilityCheckerProvider;
        this.mdmConfigLazyProvider = mdmConfigLazyProvider;
        this.contextProvider = contextProvider;
    }

    public static GraphRouter newInstance(FeatureRegistry featureReg, EwsGraphModeResolver modeResolver, HostFilter ewsAvailabilityChecker, Lazy<AccountManager2> mdmConfigLazy, Context context) {
        return new GraphRouter(featureReg, modeResolver, ewsAvailabilityChecker, mdmConfigLazy, context);
    }
}
