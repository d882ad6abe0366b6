/*
 * Lets Dagger's Android support inject FetchPassKeyService. A subcomponent builder is bound into
 * the Service injector map, and the dispatcher builds one subcomponent for each service instance
 * it injects.
 */
package com.jalvidor.injection;

import android.app.Service;

import com.jalvidor.sdk.FetchPassKeyService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AndroidBindingModule_FetchPassKeyService.FetchPassKeyServiceSubcomponent.class)
public abstract class AndroidBindingModule_FetchPassKeyService {
    private AndroidBindingModule_FetchPassKeyService() {}

    /**
     * Subcomponent used by the dagger android injector to inject FetchPassKeyService
     */
    @Subcomponent
    public interface FetchPassKeyServiceSubcomponent extends AndroidInjector<FetchPassKeyService> {
        /**
         * Dagger implements this builder. It is seeded with the service being injected before it
         * builds, so each subcomponent serves only that instance.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FetchPassKeyService> {}
    }

    /**
     * The Service wildcard selects the framework Service map. The key matches only the exact
     * FetchPassKeyService class.
     */
    @Binds
    @IntoMap
    @ClassKey(FetchPassKeyService.class)
    abstract AndroidInjector.Factory<? extends Service> bindFetchPassKeyServiceFactory(FetchPassKeyServiceSubcomponent.Builder builder);
}
