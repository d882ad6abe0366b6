/*
 * Registers PolicyService for Dagger-Android member injection, keyed by the service class in the
 * injector factory map.
 */
package app.di4;

import com.jalvidor.email.service.PolicyService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {PolicyServiceModule.PolicyServiceSubcomponent.class})
public abstract class PolicyServiceModule {

    @Binds
    @ClassKey(PolicyService.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(PolicyServiceSubcomponent.Factory2 factory);

    // No modules are listed, so the service sees only the parent component's bindings plus its own
    // instance, which create binds.
    @Subcomponent
    public interface PolicyServiceSubcomponent extends AndroidInjector<PolicyService>
    {
        @Subcomponent.Factory
        public interface Factory2 extends AndroidInjector.Factory<PolicyService>
        {

        }
    }

}
