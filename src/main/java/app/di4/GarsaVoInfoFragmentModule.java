package app.di4;

import garsavo.GarsaVoInfoFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Works only in a component that installs it. Without that, injecting GarsaVoInfoFragment
 * finds no factory.
 */
@dagger.Module(subcomponents = GarsaVoInfoFragmentModule.GarsaVoInfoFragmentSubcomponent.class)
public abstract class GarsaVoInfoFragmentModule {
    /**
     * The key is the exact class, and a duplicate binding for GarsaVoInfoFragment fails
     * compilation.
     */
    @Binds
    @ClassKey(GarsaVoInfoFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?>
    bindGarsaVoInfoFragmentInjectorFactory(GarsaVoInfoFragmentSubcomponent.GarsaVoInfoFragmentSubcomponentFactory factory);

    @Subcomponent
    public interface GarsaVoInfoFragmentSubcomponent extends AndroidInjector<GarsaVoInfoFragment> {
        @Subcomponent.Factory
        interface GarsaVoInfoFragmentSubcomponentFactory extends AndroidInjector.Factory<GarsaVoInfoFragment> {}
    }
}
