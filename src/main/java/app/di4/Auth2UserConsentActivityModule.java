/*
 * Registers how Auth2UserConsentActivity is injected. Its subcomponent factory is bound into the
 * class-keyed map of injector factories, and each injection creates a fresh subcomponent that
 * fills the activity's @Inject members from the parent graph.
 */
package app.di4;

import com.jalvidor.email.activity.setup.oauth2.Auth2UserConsentActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = Auth2UserConsentActivityModule.Auth2UserConsentActivitySubcomponent.class)
public abstract class Auth2UserConsentActivityModule {
    /**
     * The key is the exact class, and the lookup uses the instance's runtime class, so a subclass
     * finds no entry.
     */
    @Binds
    @ClassKey(Auth2UserConsentActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?>
    bindAuth2UserConsentActivityInjectorFactory(Auth2UserConsentActivitySubcomponent.Auth2UserConsentActivitySubcomponentFactory factory);

    @Subcomponent
    public interface Auth2UserConsentActivitySubcomponent
            extends AndroidInjector<Auth2UserConsentActivity> {
        @Subcomponent.Factory
        interface Auth2UserConsentActivitySubcomponentFactory
                extends AndroidInjector.Factory<Auth2UserConsentActivity> {
        }
    }
}
