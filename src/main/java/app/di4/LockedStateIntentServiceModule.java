/*
 * Makes LockedStateIntentService injectable through dagger-android. Its subcomponent's factory is
 * stored in the graph's injector map under the service class.
 */
package app.di4;

import com.jalvidor.common.service.LockedStateIntentService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The injector of LockedStateIntentService, which ActivityModule contributes (contributeLockedStateIntentService) and which injects
 * itself through dagger-android.
 */
@Module(subcomponents = {LockedStateIntentServiceModule.LockedStateIntentServiceSubcomponent.class})
public abstract class LockedStateIntentServiceModule {

    // This binding only places the generated subcomponent factory into the map; no injection
    // happens until dagger-android asks for it.
    @Binds
    @ClassKey(LockedStateIntentService.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(LockedStateIntentServiceSubcomponent.Factory2 factory);

    // Declares no modules, so the service can be given only what the parent graph already binds.
    @Subcomponent
    public interface LockedStateIntentServiceSubcomponent extends AndroidInjector<LockedStateIntentService> {
        @Subcomponent.Factory
        interface Factory2 extends AndroidInjector.Factory<LockedStateIntentService> {
        }
    }
}
