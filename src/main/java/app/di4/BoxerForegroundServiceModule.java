/*
 * Lets BoxerForegroundService be injected through dagger-android. The factory of a nested
 * subcomponent is added to the parent's map of injector factories under the service's class, and
 * each injection builds a new subcomponent from it.
 */
package app.di4;

import com.jalvidor.common.app.v26support.BoxerForegroundService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BoxerForegroundServiceModule.BoxerForegroundServiceSubcomponent.class)
public abstract class BoxerForegroundServiceModule {
    @Binds
    @ClassKey(BoxerForegroundService.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?>
    bindBoxerForegroundServiceInjectorFactory(BoxerForegroundServiceSubcomponent.BoxerForegroundServiceSubcomponentFactory factory);

    @Subcomponent
    public interface BoxerForegroundServiceSubcomponent
            extends AndroidInjector<BoxerForegroundService> {
        @Subcomponent.Factory
        interface BoxerForegroundServiceSubcomponentFactory
                extends AndroidInjector.Factory<BoxerForegroundService> {
        }
    }
}
