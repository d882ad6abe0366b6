/*
 * Wires injection of CombinedSettingsFragment. The generated factory of its subcomponent is bound
 * under the fragment's class into the map of injector factories, and each fragment injection gets
 * a fresh subcomponent.
 */
package app.di4;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import com.jalvidor.settings.fragments.CombinedSettingsFragment;

@dagger.Module(subcomponents = CombinedSettingsFragmentModule.CombinedSettingsFragmentSubcomponent.class)
public abstract class CombinedSettingsFragmentModule {
    /**
     * The entry exists only while this module is installed in the parent graph; otherwise the
     * lookup finds no factory.
     */
    @Binds
    @ClassKey(CombinedSettingsFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?>
    bindCombinedSettingsFragmentInjectorFactory(CombinedSettingsFragmentSubcomponent.CombinedSettingsFragmentSubcomponentFactory factory);

    @Subcomponent
    public interface CombinedSettingsFragmentSubcomponent extends AndroidInjector<CombinedSettingsFragment> {
        @Subcomponent.Factory
        interface CombinedSettingsFragmentSubcomponentFactory extends AndroidInjector.Factory<CombinedSettingsFragment> {}
    }
}
