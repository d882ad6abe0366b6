package com.jalvidor.injection;

import android.app.Service;

import com.jalvidor.email.LanriLorSDKIntentService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds the injector factory of {@link com.jalvidor.email.LanriLorSDKIntentService}
 * into the service injector map.
 */
@Module(subcomponents = AndroidBindingModule_LanriLorSDKIntentService.LanriLorSDKIntentServiceSubcomponent.class)
public abstract class AndroidBindingModule_LanriLorSDKIntentService {

    /**
     * Private constructor. Dagger reads the abstract bindings and never creates this module.
     */
    private AndroidBindingModule_LanriLorSDKIntentService() {}

    /**
     * ServiceKey places this builder in the Service injector map, separate from the activity and
     * fragment maps. The key must be LanriLorSDKIntentService.class to be found.
     */
    @Binds
    @IntoMap
    @ClassKey(LanriLorSDKIntentService.class)
    /**
     * The injected service's subcomponent will be {@link LanriLorSDKIntentServiceSubcomponent}.
     */
    abstract AndroidInjector.Factory<? extends Service> bindLanriLorSdkIntentServiceFactory(
            LanriLorSDKIntentServiceSubcomponent.Builder builder);

    /**
     * The builder is left empty because AndroidInjector.Builder supplies seedInstance and build.
     */
    @Subcomponent
    /**
     * Subcomponent that injects {@link com.jalvidor.email.LanriLorSDKIntentService}.
     */
    public interface LanriLorSDKIntentServiceSubcomponent extends AndroidInjector<LanriLorSDKIntentService> {

        /**
         * Builder of {@link LanriLorSDKIntentServiceSubcomponent}, used to inject the service.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LanriLorSDKIntentService> {
        }
    }
}
