/*
 * Makes SecureConversationViewFragment injectable through Dagger's Android support. A class-keyed
 * entry in the support-Fragment factory map points to this subcomponent's builder. The dispatcher
 * seeds the builder with the fragment instance and builds a subcomponent that fills its fields.
 */
package com.jalvidor.injection;

import android.support.v4.app.Fragment;

import com.jalvidor.unified.ui.SecureConversationViewFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AndroidBindingModule_SecureConversationViewFragment.SecureConversationViewFragmentSubcomponent.class)
public abstract class AndroidBindingModule_SecureConversationViewFragment {
    private AndroidBindingModule_SecureConversationViewFragment() {}

    /**
     * Subcomponent used by the dagger android injector to inject SecureConversationViewFragment
     */
    @Subcomponent
    public interface SecureConversationViewFragmentSubcomponent extends AndroidInjector<SecureConversationViewFragment> {
        /**
         * Dagger implements this builder. A new subcomponent is built for each fragment instance
         * that is injected.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SecureConversationViewFragment> {}
    }

    /**
     * The Fragment type here is the support library class, so the entry lands in the
     * support-Fragment map. Only the exact class key matches, so subclasses are not covered.
     */
    @Binds
    @IntoMap
    @ClassKey(SecureConversationViewFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindSecureConversationViewFragmentFactory(SecureConversationViewFragmentSubcomponent.Builder builder);
}
