/*
 * Lets dagger-android inject FetchPassKeyService. It binds the nested subcomponent's factory into
 * the graph's map of injector factories, keyed by the service class.
 */
package app.di4;

import com.jalvidor.sdk.FetchPassKeyService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The injector of FetchPassKeyService, which ActivityModule contributes (contributeFetchPassKeyService) and which injects
 * itself through dagger-android.
 */
@Module(subcomponents = {FetchPassKeyServiceModule.FetchPassKeyServiceSubcomponent.class})
public abstract class FetchPassKeyServiceModule {

    // @Binds adds no code of its own; the factory Dagger generates for the subcomponent is what
    // gets stored in the map.
    @Binds
    @ClassKey(FetchPassKeyService.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(FetchPassKeyServiceSubcomponent.Factory2 factory);

    @Subcomponent
    public interface FetchPassKeyServiceSubcomponent extends AndroidInjector<FetchPassKeyService> {
        /**
         * Empty because the inherited create(instance) is all dagger-android needs to build the
         * service's injector.
         */
        @Subcomponent.Factory
        interface Factory2 extends AndroidInjector.Factory<FetchPassKeyService> {
        }
    }
}
