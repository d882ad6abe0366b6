/*
 * Provides the injector of ViewEntireMessageActivity. The subcomponent's factory joins the
 * parent's map of injector factories under the activity's class, and each injected activity gets
 * its own new subcomponent.
 */
package app.di4;

import com.jalvidor.unified.ui.ViewEntireMessageActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ViewEntireMessageActivityModule.ViewEntireMessageActivitySubcomponent.class)
public abstract class ViewEntireMessageActivityModule {
    @Binds
    @ClassKey(ViewEntireMessageActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?>
    bindViewEntireMessageActivityInjectorFactory(ViewEntireMessageActivitySubcomponent.ViewEntireMessageActivitySubcomponentFactory factory);

    @Subcomponent
    public interface ViewEntireMessageActivitySubcomponent
            extends AndroidInjector<ViewEntireMessageActivity> {
        /**
         * Dagger implements this factory; its create takes only the activity instance and builds
         * the subcomponent.
         */
        @Subcomponent.Factory
        interface ViewEntireMessageActivitySubcomponentFactory
                extends AndroidInjector.Factory<ViewEntireMessageActivity> {
        }
    }
}
