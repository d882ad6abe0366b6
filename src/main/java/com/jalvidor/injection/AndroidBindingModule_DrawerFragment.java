package com.jalvidor.injection;

import android.support.v4.app.Fragment;

import com.jalvidor.unified.ui.DrawerFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds the injector factory of {@link DrawerFragment}
 * into the fragment injector map.
 */
@Module(subcomponents = AndroidBindingModule_DrawerFragment.DrawerFragmentSubcomponent.class)
public abstract class AndroidBindingModule_DrawerFragment {

    /**
     * Never instantiated. Only the abstract declarations are read by Dagger.
     */
    private AndroidBindingModule_DrawerFragment() {}

    /**
     * Registers the builder in the support Fragment injector map keyed by DrawerFragment.class. A
     * different key leaves this fragment without an injector.
     */
    @Binds
    @IntoMap
    @ClassKey(DrawerFragment.class)
    /**
     * The injected fragment's subcomponent will be {@link DrawerFragmentSubcomponent}.
     */
    abstract AndroidInjector.Factory<? extends Fragment> bindDrawerFragmentFactory(
            DrawerFragmentSubcomponent.Builder builder);

    /**
     * The builder stays empty because seedInstance and build are inherited from
     * AndroidInjector.Builder.
     */
    @Subcomponent
    /**
     * Subcomponent that injects {@link DrawerFragment}.
     */
    public interface DrawerFragmentSubcomponent extends AndroidInjector<DrawerFragment> {

        /**
         * Builder of {@link DrawerFragmentSubcomponent}, used to inject the fragment.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DrawerFragment> {
        }
    }
}
