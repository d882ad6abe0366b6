/*
 * Supplies the Dagger-Android injector entry for AccountSetupStartFragment. Installing the module
 * makes the listed subcomponent a child of the installing component.
 */
package app.di4;

import com.jalvidor.email.activity.setup.AccountSetupStartFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {AccountSetupStartFragmentModule.AccountSetupStartFragmentSubcomponent.class})
public abstract class AccountSetupStartFragmentModule {

    @Binds
    @ClassKey(AccountSetupStartFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(AccountSetupStartFragmentSubcomponent.Factory2 factory);

    // Each inject call creates a fresh subcomponent through Factory2 and uses it to fill the
    // fragment's annotated members.
    @Subcomponent
    public interface AccountSetupStartFragmentSubcomponent extends AndroidInjector<AccountSetupStartFragment>
    {
        @Subcomponent.Factory
        public interface Factory2 extends AndroidInjector.Factory<AccountSetupStartFragment>
        {

        }
    }

}
