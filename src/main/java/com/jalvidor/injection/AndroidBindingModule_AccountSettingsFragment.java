package com.jalvidor.injection;

import android.support.v4.app.Fragment;

import com.jalvidor.settings.fragments.AccountSettingsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds the injector factory of {@link AccountSettingsFragment}
 * into the fragment injector map.
 */
@Module(subcomponents = AndroidBindingModule_AccountSettingsFragment.AccountSettingsFragmentSubcomponent.class)
public abstract class AndroidBindingModule_AccountSettingsFragment {

        /**
         * Never instantiated. Dagger uses only the abstract declarations of this module.
         */
        private AndroidBindingModule_AccountSettingsFragment() {}

        /**
         * The support FragmentKey puts this builder into the support Fragment injector map, not
         * the framework one. The key must equal AccountSettingsFragment.class or injection finds
         * no factory.
         */
        @Binds
        @IntoMap
        @ClassKey(AccountSettingsFragment.class)
        /**
         * The injected fragment's subcomponent will be {@link AccountSettingsFragmentSubcomponent}.
         */
        abstract AndroidInjector.Factory<? extends Fragment> bindAccountSettingsFragmentFactory(
                AccountSettingsFragmentSubcomponent.Builder builder);

        /**
         * The empty builder works because AndroidInjector.Builder already supplies seedInstance
         * and build.
         */
        @Subcomponent
        /**
         * Subcomponent that injects {@link AccountSettingsFragment}.
         */
        public interface AccountSettingsFragmentSubcomponent extends AndroidInjector<AccountSettingsFragment> {

                /**
                 * Builder of {@link AccountSettingsFragmentSubcomponent}, used to inject the fragment.
                 */
                @Subcomponent.Builder
                abstract class Builder extends AndroidInjector.Builder<AccountSettingsFragment> {
                }
        }
}
