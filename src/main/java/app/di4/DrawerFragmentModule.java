/*
 * Lets DrawerFragment be injected. Dagger generates the subcomponent and its factory, and the
 * @Binds method places that factory in the parent's injector map under DrawerFragment's class.
 */
package app.di4;

import com.jalvidor.unified.ui.DrawerFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = DrawerFragmentModule.DrawerFragmentSubcomponent.class)
public abstract class DrawerFragmentModule {
    @Binds
    @ClassKey(DrawerFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?>
    bindDrawerFragmentInjectorFactory(DrawerFragmentSubcomponent.DrawerFragmentSubcomponentFactory factory);

    /**
     * A new instance is made for each injection, since the subcomponent has no scope.
     */
    @Subcomponent
    public interface DrawerFragmentSubcomponent
            extends AndroidInjector<DrawerFragment> {
        @Subcomponent.Factory
        interface DrawerFragmentSubcomponentFactory
                extends AndroidInjector.Factory<DrawerFragment> {
        }
    }
}
