/*
 * Registers MailActivityEmail for Dagger Android injection. A per-instance subcomponent is
 * declared, and its builder is placed in the Activity factory map keyed by the activity's class.
 */
package com.jalvidor.injection;

import android.app.Activity;

import com.jalvidor.email.activity.MailActivityEmail;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.ClassKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AndroidBindingModule_MailActivityEmail.MailActivityEmailSubcomponent.class)
public abstract class AndroidBindingModule_MailActivityEmail {
    /**
     * Kept private; Dagger uses the abstract binding without ever creating this module.
     */
    private AndroidBindingModule_MailActivityEmail() {}

    /**
     * Subcomponent used by the dagger android injector to inject MailActivityEmail
     */
    @Subcomponent
    public interface MailActivityEmailSubcomponent extends AndroidInjector<MailActivityEmail> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MailActivityEmail> {}
    }

    /**
     * The Activity wildcard routes this entry into the framework Activity map. The builder serves
     * as the factory because AndroidInjector.Builder implements AndroidInjector.Factory.
     */
    @Binds
    @IntoMap
    @ClassKey(MailActivityEmail.class)
    abstract AndroidInjector.Factory<? extends Activity> bindMailActivityEmailFactory(MailActivityEmailSubcomponent.Builder builder);
}
