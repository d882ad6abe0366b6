/*
 * Registers PolicyService with Dagger's Android support. Its subcomponent builder goes into the
 * Service factory map, and the dispatcher looks it up by the service's class whenever it injects a
 * service.
 */
package com.jalvidor.injection;

import android.app.Service;

import com.jalvidor.email.service.PolicyService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AndroidBindingModule_PolicyService.PolicyServiceSubcomponent.class)
public abstract class AndroidBindingModule_PolicyService {
    private AndroidBindingModule_PolicyService() {}

    /**
     * Subcomponent used by the dagger android injector to inject PolicyService
     */
    @Subcomponent
    public interface PolicyServiceSubcomponent extends AndroidInjector<PolicyService> {
        /**
         * Dagger generates this builder. It is seeded with the service instance, then builds the
         * subcomponent that injects it.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PolicyService> {}
    }

    /**
     * The Service wildcard routes this into the framework Service map, keyed by the exact
     * PolicyService class.
     */
    @Binds
    @IntoMap
    @ClassKey(PolicyService.class)
    abstract AndroidInjector.Factory<? extends Service> bindPolicyServiceFactory(PolicyServiceSubcomponent.Builder builder);
}
