package com.jalvidor.injection;

import android.support.v4.app.Fragment;

import com.jalvidor.unified.ui.ConversationViewFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds the injector factory of {@link ConversationViewFragment}
 * into the fragment injector map.
 */
@Module(subcomponents = AndroidBindingModule_ConversationViewFragment.ConversationViewFragmentSubcomponent.class)
public abstract class AndroidBindingModule_ConversationViewFragment {

    /**
     * Never instantiated. Dagger consumes only the abstract bindings.
     */
    private AndroidBindingModule_ConversationViewFragment() {}

    /**
     * Adds the builder to the support Fragment injector map keyed by
     * ConversationViewFragment.class. The key must match the injected fragment class, or no
     * injector is found.
     */
    @Binds
    @IntoMap
    @ClassKey(ConversationViewFragment.class)
    /**
     * The injected fragment's subcomponent will be {@link ConversationViewFragmentSubcomponent}.
     */
    abstract AndroidInjector.Factory<? extends Fragment> bindConversationViewFragmentFactory(
            ConversationViewFragmentSubcomponent.Builder builder);

    /**
     * The empty builder relies on seedInstance and build inherited from AndroidInjector.Builder.
     */
    @Subcomponent
    /**
     * Subcomponent that injects {@link ConversationViewFragment}.
     */
    public interface ConversationViewFragmentSubcomponent extends AndroidInjector<ConversationViewFragment> {

        /**
         * Builder of {@link ConversationViewFragmentSubcomponent}, used to inject the fragment.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ConversationViewFragment> {
        }
    }
}
