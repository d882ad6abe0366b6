/*
 * Makes ComposeActivity injectable. The @Binds method contributes the subcomponent's generated
 * factory to the parent's class-keyed injector map, and each injection creates a subcomponent that
 * fills the activity's @Inject members.
 */
package app.di4;

import com.jalvidor.unified.compose.ComposeActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ComposeActivityModule.ComposeActivitySubcomponent.class)
public abstract class ComposeActivityModule {
    @Binds
    @ClassKey(ComposeActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?>
    bindComposeActivityInjectorFactory(ComposeActivitySubcomponent.ComposeActivitySubcomponentFactory factory);

    /**
     * Adds no modules of its own.
     */
    @Subcomponent
    public interface ComposeActivitySubcomponent
            extends AndroidInjector<ComposeActivity> {
        @Subcomponent.Factory
        interface ComposeActivitySubcomponentFactory
                extends AndroidInjector.Factory<ComposeActivity> {
        }
    }
}
