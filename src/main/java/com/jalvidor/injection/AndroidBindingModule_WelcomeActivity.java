/*
 * Registers WelcomeActivity for Dagger Android injection. A per-instance subcomponent is declared,
 * and its builder is placed in the Activity factory map under the activity's class.
 */
package com.jalvidor.injection;

import android.app.Activity;

import com.jalvidor.email.activity.WelcomeActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.ClassKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AndroidBindingModule_WelcomeActivity.WelcomeActivitySubcomponent.class)
public abstract class AndroidBindingModule_WelcomeActivity {
    private AndroidBindingModule_WelcomeActivity() {}

    /**
     * Subcomponent used by the dagger android injector to inject WelcomeActivity
     */
    @Subcomponent
    public interface WelcomeActivitySubcomponent extends AndroidInjector<WelcomeActivity> {
        /**
         * Dagger generates this builder. The dispatcher seeds it with the activity and builds one
         * subcomponent per injection.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<WelcomeActivity> {}
    }

    /**
     * The Activity wildcard selects the framework Activity map, and only the exact WelcomeActivity
     * class matches this key.
     */
    @Binds
    @IntoMap
    @ClassKey(WelcomeActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindWelcomeActivityFactory(WelcomeActivitySubcomponent.Builder builder);
}
