/*
 * Registers the injector factory for LanriLorSDKIntentService in the graph's class-keyed map.
 * dagger-android then looks up the injector by the service's class and injects it.
 */
package app.di4;

import com.jalvidor.email.LanriLorSDKIntentService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The injector of LanriLorSDKIntentService, which ActivityModule contributes (contributeLanriLorSDKIntentService) and which injects
 * itself through dagger-android.
 */
@Module(subcomponents = {LanriLorSDKIntentServiceModule.LanriLorSDKIntentServiceSubcomponent.class})
public abstract class LanriLorSDKIntentServiceModule {

    // The factory is stored in the map under the service class key, so only instances of exactly
    // that class reach this injector.
    @Binds
    @ClassKey(LanriLorSDKIntentService.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(LanriLorSDKIntentServiceSubcomponent.Factory2 factory);

    // Injects from the parent graph's bindings alone, since it declares no modules.
    @Subcomponent
    public interface LanriLorSDKIntentServiceSubcomponent extends AndroidInjector<LanriLorSDKIntentService> {
        @Subcomponent.Factory
        interface Factory2 extends AndroidInjector.Factory<LanriLorSDKIntentService> {
        }
    }
}
