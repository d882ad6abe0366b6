/*
 * Wires FolderListFragment into Dagger's Android support injection. A class-keyed map entry leads
 * the dispatching injector to this subcomponent's builder, which creates a subcomponent that fills
 * the fragment's fields.
 */
package com.jalvidor.injection;

import android.support.v4.app.Fragment;

import com.jalvidor.unified.ui.FolderListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AndroidBindingModule_FolderListFragment.FolderListFragmentSubcomponent.class)
public abstract class AndroidBindingModule_FolderListFragment {
    /**
     * Private so the module cannot be instantiated; its single abstract binding needs no instance.
     */
    private AndroidBindingModule_FolderListFragment() {}

    /**
     * Subcomponent used by the dagger android injector to inject FolderListFragment
     */
    @Subcomponent
    public interface FolderListFragmentSubcomponent extends AndroidInjector<FolderListFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FolderListFragment> {}
    }

    /**
     * The binding is legal because AndroidInjector.Builder implements AndroidInjector.Factory. The
     * Fragment bound refers to the support library type, so lookup happens in the support-Fragment
     * map.
     */
    @Binds
    @IntoMap
    @ClassKey(FolderListFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFolderListFragmentFactory(FolderListFragmentSubcomponent.Builder builder);
}
