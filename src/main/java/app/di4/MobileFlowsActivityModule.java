/*
 * Puts the factory of a subcomponent that injects MobileFlowsActivity into Dagger's map of
 * injector factories, keyed by class, so dagger-android can find the activity's injector from the
 * activity's class.
 */
package app.di4;

import com.jalvidor.settings.activities.MobileFlowsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The injector of MobileFlowsActivity, which ActivityModule contributes (contributeMobileFlowsActivity) and which injects
 * itself through dagger-android.
 */
@Module(subcomponents = {MobileFlowsActivityModule.MobileFlowsActivitySubcomponent.class})
public abstract class MobileFlowsActivityModule {

    // @IntoMap with @ClassKey files Factory2 under MobileFlowsActivity.class, and Dagger rejects a
    // second binding under that key in the same map.
    @Binds
    @ClassKey(MobileFlowsActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(MobileFlowsActivitySubcomponent.Factory2 factory);

    @Subcomponent
    public interface MobileFlowsActivitySubcomponent extends AndroidInjector<MobileFlowsActivity> {
        @Subcomponent.Factory
        interface Factory2 extends AndroidInjector.Factory<MobileFlowsActivity> {
        }
    }
}
