package com.jalvidor.injection;

import android.app.Activity;

import com.jalvidor.email.activity.ComposeActivityEmail;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.ClassKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * This module binds the injector factory of {@link ComposeActivityEmail}
 * into the activity injector map.
 */
@Module(subcomponents = AndroidBindingModule_ComposeActivityEmail.ComposeActivityEmailSubcomponent.class)
public abstract class AndroidBindingModule_ComposeActivityEmail {

    /**
     * Private constructor. Dagger reads this module's declarations and never instantiates it.
     */
    private AndroidBindingModule_ComposeActivityEmail() {}

    /**
     * Puts the builder into the activity injector map under ComposeActivityEmail.class. Lookup
     * uses the exact class, so ComposeActivity's entry does not serve it.
     */
    @Binds
    @IntoMap
    @ClassKey(ComposeActivityEmail.class)
    /**
     * The injected activity's subcomponent will be {@link ComposeActivityEmailSubcomponent}.
     */
    abstract AndroidInjector.Factory<? extends Activity> bindComposeActivityEmailFactory(
            ComposeActivityEmailSubcomponent.Builder builder);

    /**
     * No builder members are needed because AndroidInjector.Builder supplies seedInstance and
     * build.
     */
    @Subcomponent
    /**
     * Subcomponent that injects {@link ComposeActivityEmail}.
     */
    public interface ComposeActivityEmailSubcomponent extends AndroidInjector<ComposeActivityEmail> {

        /**
         * Builder of {@link ComposeActivityEmailSubcomponent}, used to inject the activity.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ComposeActivityEmail> {
        }
    }
}
