/*
 * Registers ComposeActivityEmail for dagger-android injection. A subcomponent factory keyed by the
 * activity's class joins the injector-factory map, and injecting an activity builds a subcomponent
 * that sets its @Inject members from parent bindings.
 */
package app.di4;

import com.jalvidor.email.activity.ComposeActivityEmail;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ComposeActivityEmailModule.ComposeActivityEmailSubcomponent.class)
public abstract class ComposeActivityEmailModule {
    @Binds
    @ClassKey(ComposeActivityEmail.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?>
    bindComposeActivityEmailInjectorFactory(ComposeActivityEmailSubcomponent.ComposeActivityEmailSubcomponentFactory factory);

    @Subcomponent
    public interface ComposeActivityEmailSubcomponent
            extends AndroidInjector<ComposeActivityEmail> {
        /**
         * Has no builder methods: the factory's create receives only the activity itself.
         */
        @Subcomponent.Factory
        interface ComposeActivityEmailSubcomponentFactory
                extends AndroidInjector.Factory<ComposeActivityEmail> {
        }
    }
}
