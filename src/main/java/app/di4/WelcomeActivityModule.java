/*
 * Makes WelcomeActivity injectable. The @Binds method puts the generated subcomponent factory into
 * the class-keyed injector map, and each injection creates a fresh subcomponent for the activity.
 */
package app.di4;

import com.jalvidor.email.activity.WelcomeActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = WelcomeActivityModule.WelcomeActivitySubcomponent.class)
public abstract class WelcomeActivityModule {
    /**
     * The entry is present only when this module is installed in the parent graph.
     */
    @Binds
    @ClassKey(WelcomeActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?>
    bindWelcomeActivityInjectorFactory(WelcomeActivitySubcomponent.WelcomeActivitySubcomponentFactory factory);

    @Subcomponent
    public interface WelcomeActivitySubcomponent
            extends AndroidInjector<WelcomeActivity> {
        @Subcomponent.Factory
        interface WelcomeActivitySubcomponentFactory
                extends AndroidInjector.Factory<WelcomeActivity> {
        }
    }
}
