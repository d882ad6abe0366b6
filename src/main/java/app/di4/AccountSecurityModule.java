/*
 * Makes AccountSecurity injectable through Dagger-Android. It declares a subcomponent for that
 * class and publishes the subcomponent's factory in the class-keyed injector map.
 */
package app.di4;

import com.jalvidor.email.activity.setup.AccountSecurity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {AccountSecurityModule.AccountSecuritySubcomponent.class})
public abstract class AccountSecurityModule {

    // Keyed by AccountSecurity.class. If two installed modules bind the same key in one component,
    // the Dagger build fails with a duplicate map key.
    @Binds
    @ClassKey(AccountSecurity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(AccountSecuritySubcomponent.Factory2 factory);

    @Subcomponent
    public interface AccountSecuritySubcomponent extends AndroidInjector<AccountSecurity>
    {
        @Subcomponent.Factory
        public interface Factory2 extends AndroidInjector.Factory<AccountSecurity>
        {

        }
    }

}
