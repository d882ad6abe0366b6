/*
 * Makes MobileFlowsActivity injectable by Dagger's Android support. A subcomponent builder is
 * contributed to the Activity factory map, and the dispatching injector looks the activity's class
 * up in that map.
 */
package com.jalvidor.injection;

import android.app.Activity;

import com.jalvidor.settings.activities.MobileFlowsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.ClassKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AndroidBindingModule_MobileFlowsActivity.MobileFlowsActivitySubcomponent.class)
public abstract class AndroidBindingModule_MobileFlowsActivity {
    /**
     * Never constructed; the abstract module exists only to carry its binding.
     */
    private AndroidBindingModule_MobileFlowsActivity() {}

    /**
     * Subcomponent used by the dagger android injector to inject MobileFlowsActivity
     */
    @Subcomponent
    public interface MobileFlowsActivitySubcomponent extends AndroidInjector<MobileFlowsActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MobileFlowsActivity> {}
    }

    /**
     * Because AndroidInjector.Builder implements AndroidInjector.Factory, Dagger can bind the
     * builder directly as the map's factory value, keyed by the exact activity class.
     */
    @Binds
    @IntoMap
    @ClassKey(MobileFlowsActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindMobileFlowsActivityFactory(MobileFlowsActivitySubcomponent.Builder builder);
}
