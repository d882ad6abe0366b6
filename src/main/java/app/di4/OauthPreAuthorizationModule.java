/*
 * Supplies the Dagger-Android map entry for OauthPreAuthorizationActivity, which is imported from
 * com.jalvidor.auth rather than from the setup packages used by the other OAuth modules.
 */
package app.di4;

import com.jalvidor.auth.OauthPreAuthorizationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {OauthPreAuthorizationModule.OauthPreAuthorizationSubcomponent.class})
public abstract class OauthPreAuthorizationModule {

    // A second binding of this ClassKey in the same component is a compile-time Dagger error, not
    // a run-time override.
    @Binds
    @ClassKey(OauthPreAuthorizationActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(OauthPreAuthorizationSubcomponent.Factory2 factory);

    @Subcomponent
    public interface OauthPreAuthorizationSubcomponent extends AndroidInjector<OauthPreAuthorizationActivity>
    {
        @Subcomponent.Factory
        public interface Factory2 extends AndroidInjector.Factory<OauthPreAuthorizationActivity>
        {

        }
    }

}
