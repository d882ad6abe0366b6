/*
 * Registers EmlMessageViewFragment with Dagger's Android support injection. It declares a
 * subcomponent that injects one fragment instance, and a map entry that gives that subcomponent's
 * builder to the dispatching injector.
 */
package com.jalvidor.injection;

import android.support.v4.app.Fragment;

import com.jalvidor.unified.browse.EmlMessageViewFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AndroidBindingModule_EmlMessageViewFragment.EmlMessageViewFragmentSubcomponent.class)
public abstract class AndroidBindingModule_EmlMessageViewFragment {
    /**
     * The module is never created; Dagger only reads its abstract binding, so no instance is
     * needed.
     */
    private AndroidBindingModule_EmlMessageViewFragment() {}

    /**
     * Subcomponent used by the dagger android injector to inject EmlMessageViewFragment
     */
    @Subcomponent
    public interface EmlMessageViewFragmentSubcomponent extends AndroidInjector<EmlMessageViewFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<EmlMessageViewFragment> {}
    }

    /**
     * The Fragment wildcard puts this entry in the support-Fragment factory map. The key is the
     * exact class, so an instance of a subclass would find no entry here.
     */
    @Binds
    @IntoMap
    @ClassKey(EmlMessageViewFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindEmlMessageViewFragmentFactory(
            EmlMessageViewFragmentSubcomponent.Builder builder);
}
