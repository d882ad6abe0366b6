package com.jalvidor.injection;

import android.support.v4.app.Fragment;

import com.jalvidor.email.activity.setup.AccountSetupStartFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds the injector factory of {@link AccountSetupStartFragment}
 * into the fragment injector map.
 */
@Module(subcomponents = AndroidBindingModule_AccountSetupStartFragment.AccountSetupStartFragmentSubcomponent.class)
public abstract class AndroidBindingModule_AccountSetupStartFragment {

    /**
     * Never instantiated. Dagger consumes only the abstract bindings declared here.
     */
    private AndroidBindingModule_AccountSetupStartFragment() {}

    /**
     * Binds the builder into the support Fragment injector map keyed by
     * AccountSetupStartFragment.class. The key and the injected type must be the same class.
     */
    @Binds
    @IntoMap
    @ClassKey(AccountSetupStartFragment.class)
    /**
     * The injected fragment's subcomponent will be {@link AccountSetupStartFragmentSubcomponent}.
     */
    abstract AndroidInjector.Factory<? extends Fragment> bindAccountSetupStartFragmentFactory(
            AccountSetupStartFragmentSubcomponent.Builder builder);

    /**
     * No builder members are needed because AndroidInjector.Builder provides seedInstance and
     * build.
     */
    @Subcomponent
    /**
     * Subcomponent that injects {@link AccountSetupStartFragment}.
     */
    public interface AccountSetupStartFragmentSubcomponent extends AndroidInjector<AccountSetupStartFragment> {

        /**
         * Builder of {@link AccountSetupStartFragmentSubcomponent}, used to inject the fragment.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AccountSetupStartFragment> {
        }
    }
}
