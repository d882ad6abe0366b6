package com.jalvidor.injection;

import android.app.Activity;

import com.jalvidor.email.activity.setup.AccountSecurity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.ClassKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * This module binds the injector factory of {@link AccountSecurity}
 * into the activity injector map.
 */
@Module(subcomponents = AndroidBindingModule_AccountSecurity.AccountSecuritySubcomponent.class)
public abstract class AndroidBindingModule_AccountSecurity {

    /**
     * Never instantiated. Dagger reads only the abstract binding declarations.
     */
    private AndroidBindingModule_AccountSecurity() {}

    /**
     * Puts the subcomponent builder into the activity injector map under AccountSecurity.class.
     * The key must equal the injected class, or no injector is found for it.
     */
    @Binds
    @IntoMap
    @ClassKey(AccountSecurity.class)
    /**
     * The injected activity's subcomponent will be {@link AccountSecuritySubcomponent}.
     */
    abstract AndroidInjector.Factory<? extends Activity> bindAccountSecurityFactory(
            AccountSecuritySubcomponent.Builder builder);

    /**
     * The builder needs no members because seedInstance and build come from
     * AndroidInjector.Builder.
     */
    @Subcomponent
    /**
     * Subcomponent that injects {@link AccountSecurity}.
     */
    public interface AccountSecuritySubcomponent extends AndroidInjector<AccountSecurity> {

        /**
         * Builder of {@link AccountSecuritySubcomponent}, used to inject the activity.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AccountSecurity> {
        }
    }
}
