/*
 * Contributes the injector for BoxerSDKSplashActivity. Dagger generates the subcomponent's
 * factory, and the @Binds entry places it in the parent graph's class-keyed map. The activity's
 * injection looks it up there and creates a new subcomponent per call.
 */
package app.di4;

import com.jalvidor.sdk.BoxerSDKSplashActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BoxerSDKSplashActivityModule.BoxerSDKSplashActivitySubcomponent.class)
public abstract class BoxerSDKSplashActivityModule {
    @Binds
    @ClassKey(BoxerSDKSplashActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?>
    bindBoxerSDKSplashActivityInjectorFactory(BoxerSDKSplashActivitySubcomponent.BoxerSDKSplashActivitySubcomponentFactory factory);

    @Subcomponent
    public interface BoxerSDKSplashActivitySubcomponent
            extends AndroidInjector<BoxerSDKSplashActivity> {
        /**
         * Dagger implements this factory; its create takes the activity instance.
         */
        @Subcomponent.Factory
        interface BoxerSDKSplashActivitySubcomponentFactory
                extends AndroidInjector.Factory<BoxerSDKSplashActivity> {
        }
    }
}
