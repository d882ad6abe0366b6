/*
 * Binds the lock screen activity's subcomponent factory into the graph's class-keyed map.
 * AndroidInjection can then find and build its injector.
 */
package app.di4;

import com.jalvidor.common.passcode.LockedPasscodeActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The injector of the lock screen, which ActivityModule contributes
 * (contributeLockedPasscodeActivity) and which calls AndroidInjection.inject(this) in onCreate.
 */
@Module(subcomponents = {LockedPasscodeActivityModule.LockedPasscodeActivitySubcomponent.class})
public abstract class LockedPasscodeActivityModule {

    // Keyed by LockedPasscodeActivity's own class, so a subclass of the activity would find no
    // factory under this key.
    @Binds
    @ClassKey(LockedPasscodeActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(LockedPasscodeActivitySubcomponent.Factory2 factory);

    @Subcomponent
    public interface LockedPasscodeActivitySubcomponent extends AndroidInjector<LockedPasscodeActivity> {
        /**
         * Adds no methods; the inherited create(instance) yields a subcomponent that injects that
         * single activity.
         */
        @Subcomponent.Factory
        interface Factory2 extends AndroidInjector.Factory<LockedPasscodeActivity> {
        }
    }
}
