package com.jalvidor.injection;

import android.support.v4.app.Fragment;

import com.jalvidor.settings.fragments.DebugFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds the injector factory of {@link DebugFragment}
 * into the fragment injector map.
 */
@Module(subcomponents = AndroidBindingModule_DebugFragment.DebugFragmentSubcomponent.class)
public abstract class AndroidBindingModule_DebugFragment {

    /**
     * Private constructor. Dagger never creates this module.
     */
    private AndroidBindingModule_DebugFragment() {}

    /**
     * Binds the builder into the support Fragment injector map under DebugFragment.class. The key
     * must equal the injected class for the lookup to succeed.
     */
    @Binds
    @IntoMap
    @ClassKey(DebugFragment.class)
    /**
     * The injected fragment's subcomponent will be {@link DebugFragmentSubcomponent}.
     */
    abstract AndroidInjector.Factory<? extends Fragment> bindDebugFragmentFactory(
            DebugFragmentSubcomponent.Builder builder);

    /**
     * The builder needs no members because AndroidInjector.Builder provides seedInstance and
     * build.
     */
    @Subcomponent
    /**
     * Subcomponent that injects {@link DebugFragment}.
     */
    public interface DebugFragmentSubcomponent extends AndroidInjector<DebugFragment> {

        /**
         * Builder of {@link DebugFragmentSubcomponent}, used to inject the fragment.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DebugFragment> {
        }
    }
}
