/*
 * Lets Dagger's Android support inject OAuth2AuthenticationActivity. A subcomponent that fills one
 * activity's fields is declared, and its builder is bound under the activity's class in the
 * Activity factory map that the dispatching injector reads.
 */
package com.jalvidor.injection;

import android.app.Activity;

import com.jalvidor.email.activity.setup.oauth2.OAuth2AuthenticationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.ClassKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AndroidBindingModule_Oauth2AuthenticationActivity.OAuth2AuthenticationActivitySubcomponent.class)
public abstract class AndroidBindingModule_Oauth2AuthenticationActivity {
    private AndroidBindingModule_Oauth2AuthenticationActivity() {}

    /**
     * Subcomponent used by the dagger android injector to inject OAuth2AuthenticationActivity
     */
    @Subcomponent
    public interface OAuth2AuthenticationActivitySubcomponent extends AndroidInjector<OAuth2AuthenticationActivity> {
        /**
         * Dagger implements this builder. The dispatcher seeds it with the activity being injected
         * before building, so the subcomponent acts on that instance alone.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<OAuth2AuthenticationActivity> {}
    }

    /**
     * The Activity wildcard selects the framework Activity map. A subclass of
     * OAuth2AuthenticationActivity would not match this exact-class key.
     */
    @Binds
    @IntoMap
    @ClassKey(OAuth2AuthenticationActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindOAuth2AuthenticationActivityFactory(OAuth2AuthenticationActivitySubcomponent.Builder builder);
}
