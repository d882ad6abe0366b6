/*
 * Registers NewConversationViewFragment for Dagger's Android support injection. The dispatching
 * injector finds this subcomponent's builder through a class-keyed entry in the support-Fragment
 * map, then seeds the builder with the fragment and builds a subcomponent to inject it.
 */
package com.jalvidor.injection;

import android.support.v4.app.Fragment;

import com.jalvidor.unified.ui.NewConversationViewFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AndroidBindingModule_NewConversationViewFragment.NewConversationViewFragmentSubcomponent.class)
public abstract class AndroidBindingModule_NewConversationViewFragment {
    private AndroidBindingModule_NewConversationViewFragment() {}

    /**
     * Subcomponent used by the dagger android injector to inject NewConversationViewFragment
     */
    @Subcomponent
    public interface NewConversationViewFragmentSubcomponent extends AndroidInjector<NewConversationViewFragment> {
        /**
         * Dagger generates the builder implementation. Each built subcomponent injects only the
         * fragment instance it was seeded with.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<NewConversationViewFragment> {}
    }

    /**
     * The return type's Fragment is the support library type, which places this entry in the
     * support-Fragment factory map. The key matches the exact class only.
     */
    @Binds
    @IntoMap
    @ClassKey(NewConversationViewFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindNewConversationViewFragmentFactory(NewConversationViewFragmentSubcomponent.Builder builder);
}
