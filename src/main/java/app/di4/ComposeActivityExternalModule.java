/*
 * Gives ComposeActivityExternal its injector by adding the subcomponent's factory to the map of
 * injector factories under that exact class. Because keys are exact classes, each compose activity
 * class needs its own entry like this one.
 */
package app.di4;

import com.jalvidor.unified.compose.ComposeActivityExternal;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ComposeActivityExternalModule.ComposeActivityExternalSubcomponent.class)
public abstract class ComposeActivityExternalModule {
    @Binds
    @ClassKey(ComposeActivityExternal.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?>
    bindComposeActivityExternalInjectorFactory(ComposeActivityExternalSubcomponent.ComposeActivityExternalSubcomponentFactory factory);

    /**
     * The subcomponent is unscoped, so each injection gets a new instance.
     */
    @Subcomponent
    public interface ComposeActivityExternalSubcomponent
            extends AndroidInjector<ComposeActivityExternal> {
        @Subcomponent.Factory
        interface ComposeActivityExternalSubcomponentFactory
                extends AndroidInjector.Factory<ComposeActivityExternal> {
        }
    }
}
