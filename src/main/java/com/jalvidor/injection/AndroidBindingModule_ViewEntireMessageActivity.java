/*
 * Lets Dagger's Android support inject ViewEntireMessageActivity. A subcomponent builder is bound
 * under the activity's class in the Activity factory map, and the dispatching injector consults
 * that map when asked to inject an activity.
 */
package com.jalvidor.injection;

import android.app.Activity;

import com.jalvidor.unified.ui.ViewEntireMessageActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.ClassKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AndroidBindingModule_ViewEntireMessageActivity.ViewEntireMessageActivitySubcomponent.class)
public abstract class AndroidBindingModule_ViewEntireMessageActivity {
    /**
     * Private so the module stays uninstantiable; its abstract binding is all Dagger reads.
     */
    private AndroidBindingModule_ViewEntireMessageActivity() {}

    /**
     * Subcomponent used by the dagger android injector to inject ViewEntireMessageActivity
     */
    @Subcomponent
    public interface ViewEntireMessageActivitySubcomponent extends AndroidInjector<ViewEntireMessageActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ViewEntireMessageActivity> {}
    }

    /**
     * The binding works because AndroidInjector.Builder implements AndroidInjector.Factory. The
     * key matches the exact ViewEntireMessageActivity class only.
     */
    @Binds
    @IntoMap
    @ClassKey(ViewEntireMessageActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindViewEntireMessageActivityFactory(ViewEntireMessageActivitySubcomponent.Builder builder);
}
