/*
 * Publishes the injector factory for OAuth2AuthenticationActivity in Dagger-Android's class-keyed
 * map, through a subcomponent declared inside the module.
 */
package app.di4;

import com.jalvidor.email.activity.setup.oauth2.OAuth2AuthenticationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {OAuth2AuthenticationModule.OAuth2AuthenticationSubcomponent.class})
public abstract class OAuth2AuthenticationModule {

    @Binds
    @ClassKey(OAuth2AuthenticationActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(OAuth2AuthenticationSubcomponent.Factory2 factory);

    // It is keyed apart from OAuthAuthenticationActivity, so the two activities never share an
    // injector even though their modules have the same shape.
    @Subcomponent
    public interface OAuth2AuthenticationSubcomponent extends AndroidInjector<OAuth2AuthenticationActivity>
    {
        @Subcomponent.Factory
        public interface Factory2 extends AndroidInjector.Factory<OAuth2AuthenticationActivity>
        {

        }
    }

}
