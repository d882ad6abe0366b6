package com.jalvidor.injection;

import android.app.Activity;

import com.jalvidor.sdk.BoxerSDKSplashActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.ClassKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * This module binds the injector factory of {@link BoxerSDKSplashActivity}
 * into the activity injector map.
 */
@Module(subcomponents = AndroidBindingModule_BoxerSDKSplashActivity.BoxerSDKSplashActivitySubcomponent.class)
public abstract class AndroidBindingModule_BoxerSDKSplashActivity {

        /**
         * Private constructor. Dagger uses the abstract bindings and never creates this module.
         */
        private AndroidBindingModule_BoxerSDKSplashActivity() {}

        /**
         * Binds the builder into the activity injector map keyed by BoxerSDKSplashActivity.class.
         * The key must match the class being injected, or no factory is found.
         */
        @Binds
        @IntoMap
        @ClassKey(BoxerSDKSplashActivity.class)
        /**
         * The injected activity's subcomponent will be {@link BoxerSDKSplashActivitySubcomponent}.
         */
        abstract AndroidInjector.Factory<? extends Activity> bindBoxerSdkSplashActivityFactory(
                BoxerSDKSplashActivitySubcomponent.Builder builder);

        /**
         * The builder declares nothing itself because AndroidInjector.Builder already provides
         * seedInstance and build.
         */
        @Subcomponent
        /**
         * Subcomponent that injects {@link BoxerSDKSplashActivity}.
         */
        public interface BoxerSDKSplashActivitySubcomponent extends AndroidInjector<BoxerSDKSplashActivity> {

                /**
                 * Builder of {@link BoxerSDKSplashActivitySubcomponent}, used to inject the activity.
                 */
                @Subcomponent.Builder
                abstract class Builder extends AndroidInjector.Builder<BoxerSDKSplashActivity> {
                }
        }
}
