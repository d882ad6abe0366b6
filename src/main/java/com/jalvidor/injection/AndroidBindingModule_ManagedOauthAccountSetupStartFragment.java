/*
 * Connects ManagedOauthAccountSetupStartFragment to Dagger's Android support injection. The
 * fragment's class keys an entry in the support-Fragment factory map, and that entry leads to this
 * subcomponent's builder. The dispatcher seeds the builder with the fragment and builds a
 * subcomponent to inject it.
 */
package com.jalvidor.injection;

import android.support.v4.app.Fragment;

import com.jalvidor.email.activity.setup.ManagedOauthAccountSetupStartFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AndroidBindingModule_ManagedOauthAccountSetupStartFragment.ManagedOauthAccountSetupStartFragmentSubcomponent.class)
public abstract class AndroidBindingModule_ManagedOauthAccountSetupStartFragment {
    private AndroidBindingModule_ManagedOauthAccountSetupStartFragment() {}

    /**
     * Subcomponent used by the dagger android injector to inject ManagedOauthAccountSetupStartFragment
     */
    @Subcomponent
    public interface ManagedOauthAccountSetupStartFragmentSubcomponent extends AndroidInjector<ManagedOauthAccountSetupStartFragment> {
        /**
         * Dagger implements this builder. Each injection seeds it with a fresh fragment instance
         * and builds a new subcomponent.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ManagedOauthAccountSetupStartFragment> {}
    }

    /**
     * Only the exact fragment class matches this key. The Fragment in the return type is the
     * support library type, which selects the support-Fragment map.
     */
    @Binds
    @IntoMap
    @ClassKey(ManagedOauthAccountSetupStartFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindManagedOauthAccountSetupStartFragmentFactory(ManagedOauthAccountSetupStartFragmentSubcomponent.Builder builder);
}
