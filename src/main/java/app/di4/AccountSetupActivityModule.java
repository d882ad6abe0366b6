/*
 * Wires AccountSetupActivity into Dagger-Android member injection. The lookup key is the exact
 * runtime class, so a subclass of the activity does not match this entry.
 */
package app.di4;

import com.jalvidor.email.activity.setup.AccountSetupActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {AccountSetupActivityModule.AccountSetupActivitySubcomponent.class})
public abstract class AccountSetupActivityModule {

    @Binds
    @ClassKey(AccountSetupActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(AccountSetupActivitySubcomponent.Factory2 factory);

    @Subcomponent
    public interface AccountSetupActivitySubcomponent extends AndroidInjector<AccountSetupActivity>
    {
        /**
         * The body is empty because Dagger writes the implementation; create(instance) is
         * inherited from AndroidInjector.Factory.
         */
        @Subcomponent.Factory
        public interface Factory2 extends AndroidInjector.Factory<AccountSetupActivity>
        {

        }
    }

}
