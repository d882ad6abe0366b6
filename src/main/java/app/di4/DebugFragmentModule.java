/*
 * Contributes DebugFragment's injector factory to the class-keyed injector map. Injecting a
 * DebugFragment builds a new subcomponent, which sets its @Inject members from the parent graph's
 * bindings.
 */
package app.di4;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import settings.fragments.DebugFragment;

@dagger.Module(subcomponents = DebugFragmentModule.DebugFragmentSubcomponent.class)
public abstract class DebugFragmentModule {
    @Binds
    @ClassKey(DebugFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?>
    bindDebugFragmentInjectorFactory(DebugFragmentSubcomponent.DebugFragmentSubcomponentFactory factory);

    /**
     * Declares no modules of its own.
     */
    @Subcomponent
    public interface DebugFragmentSubcomponent extends AndroidInjector<DebugFragment> {
        @Subcomponent.Factory
        interface DebugFragmentSubcomponentFactory extends AndroidInjector.Factory<DebugFragment> {}
    }
}
