/*
 * Adds PurebredUpdateCheckService to Dagger-Android's injector map. Dagger generates the
 * subcomponent and the Factory2 implementation at compile time.
 */
package app.di4;

import com.jalvidor.purebred.PurebredUpdateCheckService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {PurebredUpdateCheckModule.PurebredUpdateCheckSubcomponent.class})
public abstract class PurebredUpdateCheckModule {

    // The value type is a wildcard factory, so factories for unrelated classes fit in one map
    // keyed by Class<?>.
    @Binds
    @ClassKey(PurebredUpdateCheckService.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(PurebredUpdateCheckSubcomponent.Factory2 factory);

    @Subcomponent
    public interface PurebredUpdateCheckSubcomponent extends AndroidInjector<PurebredUpdateCheckService>
    {
        @Subcomponent.Factory
        public interface Factory2 extends AndroidInjector.Factory<PurebredUpdateCheckService>
        {

        }
    }

}
