/*
 * Makes OAuthAuthenticationActivity injectable by Dagger-Android; the binding below maps that
 * class to this module's generated factory.
 */
package app.di4;

import com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {OAuthAuthenticationModule.OAuthAuthenticationSubcomponent.class})
public abstract class OAuthAuthenticationModule {

    @Binds
    @ClassKey(OAuthAuthenticationActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(OAuthAuthenticationSubcomponent.Factory2 factory);

    @Subcomponent
    public interface OAuthAuthenticationSubcomponent extends AndroidInjector<OAuthAuthenticationActivity>
    {
        /**
         * Dagger writes the implementation: create takes the activity instance and returns the
         * subcomponent that injects it.
         */
        @Subcomponent.Factory
        public interface Factory2 extends AndroidInjector.Factory<OAuthAuthenticationActivity>
        {

        }
    }

}
