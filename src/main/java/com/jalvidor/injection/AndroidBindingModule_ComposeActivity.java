package com.jalvidor.injection;

import android.app.Activity;

import com.jalvidor.unified.compose.ComposeActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.ClassKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * This module binds the injector factory of {@link ComposeActivity}
 * into the activity injector map.
 */
@Module(subcomponents = AndroidBindingModule_ComposeActivity.ComposeActivitySubcomponent.class)
public abstract class AndroidBindingModule_ComposeActivity {

    /**
     * Never instantiated. Dagger reads only the abstract binding.
     */
    private AndroidBindingModule_ComposeActivity() {}

    /**
     * Registers the builder in the activity injector map under ComposeActivity.class. Lookup is by
     * the exact class, so the key must match it.
     */
    @Binds
    @IntoMap
    @ClassKey(ComposeActivity.class)
    /**
     * The injected activity's subcomponent will be {@link ComposeActivitySubcomponent}.
     */
    abstract AndroidInjector.Factory<? extends Activity> bindComposeActivityFactory(
            ComposeActivitySubcomponent.Builder builder);

    /**
     * The builder is empty because seedInstance and build come from AndroidInjector.Builder.
     */
    @Subcomponent
    /**
     * Subcomponent that injects {@link ComposeActivity}.
     */
    public interface ComposeActivitySubcomponent extends AndroidInjector<ComposeActivity> {

        /**
         * Builder of {@link ComposeActivitySubcomponent}, used to inject the activity.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ComposeActivity> {
        }
    }
}
