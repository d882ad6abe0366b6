/*
 * Provides Dagger-Android's per-instance injector for AppWipeService. It pairs a child
 * subcomponent with a map binding keyed by the service class.
 */
package app.di4;

import com.jalvidor.common.service.AppWipeService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {AppWipeServiceModule.AppWipeServiceSubcomponent.class})
public abstract class AppWipeServiceModule {

    @Binds
    @ClassKey(AppWipeService.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(AppWipeServiceSubcomponent.Factory2 factory);

    // Factory2 creates a new instance of this subcomponent for each injection.
    @Subcomponent
    public interface AppWipeServiceSubcomponent extends AndroidInjector<AppWipeService>
    {
        @Subcomponent.Factory
        public interface Factory2 extends AndroidInjector.Factory<AppWipeService>
        {

        }
    }

}
