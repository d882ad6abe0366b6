/*
 * Hooks MailActivityEmail into Dagger-Android injection. The subcomponent listed on @Module
 * becomes a child of whichever component installs this module.
 */
package app.di4;

import com.jalvidor.email.activity.MailActivityEmail;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {MailActivityModule.MailActivitySubcomponent.class})
public abstract class MailActivityModule {

    // The parameter must be the generated Factory2; @Binds only aliases it to the map's value
    // type.
    @Binds
    @ClassKey(MailActivityEmail.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(MailActivitySubcomponent.Factory2 factory);

    @Subcomponent
    public interface MailActivitySubcomponent extends AndroidInjector<MailActivityEmail>
    {
        @Subcomponent.Factory
        public interface Factory2 extends AndroidInjector.Factory<MailActivityEmail>
        {

        }
    }

}
