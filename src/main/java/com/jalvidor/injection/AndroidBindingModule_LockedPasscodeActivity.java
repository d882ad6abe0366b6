/*
 * Makes LockedPasscodeActivity injectable through Dagger's Android support. A subcomponent builder
 * is bound under the activity's class in the Activity factory map, and the dispatcher consults
 * that map at injection time.
 */
package com.jalvidor.injection;

import android.app.Activity;

import com.jalvidor.common.passcode.LockedPasscodeActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.ClassKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AndroidBindingModule_LockedPasscodeActivity.LockedPasscodeActivitySubcomponent.class)
public abstract class AndroidBindingModule_LockedPasscodeActivity {
    private AndroidBindingModule_LockedPasscodeActivity() {}

    /**
     * Subcomponent used by the dagger android injector to inject LockedPasscodeActivity
     */
    @Subcomponent
    public interface LockedPasscodeActivitySubcomponent extends AndroidInjector<LockedPasscodeActivity> {
        /**
         * Dagger generates this builder. The dispatcher seeds it with the activity instance and
         * builds a subcomponent for that single injection.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LockedPasscodeActivity> {}
    }

    /**
     * Registering under the exact class means an activity that subclasses LockedPasscodeActivity
     * would need its own entry.
     */
    @Binds
    @IntoMap
    @ClassKey(LockedPasscodeActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindLockedPasscodeActivityFactory(LockedPasscodeActivitySubcomponent.Builder builder);
}
