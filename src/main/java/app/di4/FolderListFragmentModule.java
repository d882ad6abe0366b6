/*
 * Makes FolderListFragment injectable through dagger-android. It binds its subcomponent's factory,
 * keyed by the fragment class, into the graph's map of injector factories.
 */
package app.di4;

import com.jalvidor.unified.ui.FolderListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The injector of FolderListFragment, which ActivityModule contributes (contributeFolderListFragment) and which injects
 * itself through dagger-android.
 */
@Module(subcomponents = {FolderListFragmentModule.FolderListFragmentSubcomponent.class})
public abstract class FolderListFragmentModule {

    @Binds
    @ClassKey(FolderListFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(FolderListFragmentSubcomponent.Factory2 factory);

    // Has no modules of its own, so every dependency injected into the fragment must already be
    // bound in the parent graph.
    @Subcomponent
    public interface FolderListFragmentSubcomponent extends AndroidInjector<FolderListFragment> {
        /**
         * The inherited create(instance) builds one subcomponent per fragment instance it is
         * given.
         */
        @Subcomponent.Factory
        interface Factory2 extends AndroidInjector.Factory<FolderListFragment> {
        }
    }
}
