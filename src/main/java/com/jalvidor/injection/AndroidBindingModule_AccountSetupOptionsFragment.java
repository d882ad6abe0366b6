package com.jalvidor.injection;

import android.support.v4.app.Fragment;

import com.jalvidor.email.activity.setup.AccountSetupOptionsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds the injector factory of {@link AccountSetupOptionsFragment}
 * into the fragment injector map.
 */
@Module(subcomponents = AndroidBindingModule_AccountSetupOptionsFragment.AccountSetupOptionsFragmentSubcomponent.class)
public abstract class AndroidBindingModule_AccountSetupOptionsFragment {

    /**
     * Private constructor. The module is only read by Dagger, never created.
     */
    private AndroidBindingModule_AccountSetupOptionsFragment() {}

    /**
     * Registers the builder in the support Fragment injector map under
     * AccountSetupOptionsFragment.class. A mismatched key leaves this fragment without an injector
     * at runtime.
     */
    @Binds
    @IntoMap
    @ClassKey(AccountSetupOptionsFragment.class)
    /**
     * The injected fragment's subcomponent will be {@link AccountSetupOptionsFragmentSubcomponent}.
     */
    abstract AndroidInjector.Factory<? extends Fragment> bindAccountSetupOptionsFragmentFactory(
            AccountSetupOptionsFragmentSubcomponent.Builder builder);

    /**
     * The builder stays empty because its seedInstance and build are inherited from
     * AndroidInjector.Builder.
     */
    @Subcomponent
    /**
     * Subcomponent that injects {@link AccountSetupOptionsFragment}.
     */
    public interface AccountSetupOptionsFragmentSubcomponent extends AndroidInjector<AccountSetupOptionsFragment> {

        /**
         * Builder of {@link AccountSetupOptionsFragmentSubcomponent}, used to inject the fragment.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AccountSetupOptionsFragment> {
        }
    }
}
