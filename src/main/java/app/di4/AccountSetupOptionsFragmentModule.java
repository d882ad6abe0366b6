/*
 * Adds AccountSetupOptionsFragment to the map of injector factories that Dagger-Android consults
 * when an instance is injected at run time.
 */
package app.di4;

import com.jalvidor.email.activity.setup.AccountSetupOptionsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {AccountSetupOptionsFragmentModule.AccountSetupOptionsFragmentSubcomponent.class})
public abstract class AccountSetupOptionsFragmentModule {

    // @Binds exposes the generated Factory2 as an AndroidInjector.Factory<?>, so it can sit in one
    // map beside other classes' factories, here under AccountSetupOptionsFragment.class.
    @Binds
    @ClassKey(AccountSetupOptionsFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(AccountSetupOptionsFragmentSubcomponent.Factory2 factory);

    @Subcomponent
    public interface AccountSetupOptionsFragmentSubcomponent extends AndroidInjector<AccountSetupOptionsFragment>
    {
        @Subcomponent.Factory
        public interface Factory2 extends AndroidInjector.Factory<AccountSetupOptionsFragment>
        {

        }
    }

}
