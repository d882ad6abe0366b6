/*
 * Lets an AccountSettingsFragment be injected through Dagger-Android: Dagger implements Factory2,
 * and bindFactory adds it to the injector map under the fragment's class.
 */
package app.di4;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import com.jalvidor.settings.fragments.AccountSettingsFragment;

@Module(subcomponents = {AccountSettingsFragmentModule.AccountSettingsFragmentSubcomponent.class})
public abstract class AccountSettingsFragmentModule {

    @Binds
    @ClassKey(AccountSettingsFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(AccountSettingsFragmentSubcomponent.Factory2 factory);

    // Lists no modules of its own, so members injected into the fragment come from the parent
    // component's bindings.
    @Subcomponent
    public interface AccountSettingsFragmentSubcomponent extends AndroidInjector<AccountSettingsFragment>
    {
        @Subcomponent.Factory
        public interface Factory2 extends AndroidInjector.Factory<AccountSettingsFragment>
        {

        }
    }

}
