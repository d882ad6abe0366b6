package com.jalvidor.injection;

import android.app.Activity;

import com.jalvidor.sdk.passcode.migration.AppToSDKPasscodeMigrationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.ClassKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * This module binds the injector factory of {@link AppToSDKPasscodeMigrationActivity}
 * into the activity injector map.
 */
@Module(subcomponents = AndroidBindingModule_AppToSDKPasscodeMigrationActivity.AppToSDKPasscodeMigrationActivitySubcomponent.class)
public abstract class AndroidBindingModule_AppToSDKPasscodeMigrationActivity {

    /**
     * Never instantiated. Only the abstract declarations matter to Dagger.
     */
    private AndroidBindingModule_AppToSDKPasscodeMigrationActivity() {}

    /**
     * Adds the builder to the activity injector map under AppToSDKPasscodeMigrationActivity.class.
     * If the key and the injected class differ, the lookup for this activity finds no factory.
     */
    @Binds
    @IntoMap
    @ClassKey(AppToSDKPasscodeMigrationActivity.class)
    /**
     * The injected activity's subcomponent will be {@link AppToSDKPasscodeMigrationActivitySubcomponent}.
     */
    abstract AndroidInjector.Factory<? extends Activity> bindAppToSdkPasscodeMigrationActivityFactory(
            AppToSDKPasscodeMigrationActivitySubcomponent.Builder builder);

    /**
     * An empty builder suffices since seedInstance and build are inherited from
     * AndroidInjector.Builder.
     */
    @Subcomponent
    /**
     * Subcomponent that injects {@link AppToSDKPasscodeMigrationActivity}.
     */
    public interface AppToSDKPasscodeMigrationActivitySubcomponent extends AndroidInjector<AppToSDKPasscodeMigrationActivity> {

        /**
         * Builder of {@link AppToSDKPasscodeMigrationActivitySubcomponent}, used to inject the activity.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AppToSDKPasscodeMigrationActivity> {
        }
    }
}
