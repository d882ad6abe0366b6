/*
 * Wires OAuthAuthenticationActivity into Dagger's Android support injection. A subcomponent
 * builder is mapped under the activity's class, so the dispatching injector can build a
 * subcomponent and inject each activity instance it receives.
 */
package com.jalvidor.injection;

import android.app.Activity;

import com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.ClassKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AndroidBindingModule_OauthAuthenticationActivity.OAuthAuthenticationActivitySubcomponent.class)
public abstract class AndroidBindingModule_OauthAuthenticationActivity {
    /**
     * Private because Dagger uses only the abstract binding and never needs an instance of this
     * module.
     */
    private AndroidBindingModule_OauthAuthenticationActivity() {}

    /**
     * Subcomponent used by the dagger android injector to inject OAuthAuthenticationActivity
     */
    @Subcomponent
    public interface OAuthAuthenticationActivitySubcomponent extends AndroidInjector<OAuthAuthenticationActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<OAuthAuthenticationActivity> {}
    }

    /**
     * The builder can be bound as the factory because AndroidInjector.Builder implements
     * AndroidInjector.Factory. The Activity wildcard places the entry in the Activity map.
     */
    @Binds
    @IntoMap
    @ClassKey(OAuthAuthenticationActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindOAuthAuthenticationActivityFactory(OAuthAuthenticationActivitySubcomponent.Builder builder);
}
