/*
 * Registers a dagger-android injector for EnrollmentCredentialsFragment. The subcomponent listed
 * in @Module builds the injectors, and its factory is bound into the graph's class-keyed factory
 * map.
 */
package app.di4;

import com.jalvidor.email.activity.setup.EnrollmentCredentialsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The injector of EnrollmentCredentialsFragment, which ActivityModule contributes (contributeEnrollmentCredentialsFragment) and which injects
 * itself through dagger-android.
 */
@Module(subcomponents = {EnrollmentCredentialsFragmentModule.EnrollmentCredentialsFragmentSubcomponent.class})
public abstract class EnrollmentCredentialsFragmentModule {

    // Keyed by the class itself, so the dispatching injector finds this factory only for instances
    // whose runtime class is exactly EnrollmentCredentialsFragment.
    @Binds
    @ClassKey(EnrollmentCredentialsFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(EnrollmentCredentialsFragmentSubcomponent.Factory2 factory);

    // Lists no modules of its own, so it can inject only from bindings that the parent graph
    // provides.
    @Subcomponent
    public interface EnrollmentCredentialsFragmentSubcomponent extends AndroidInjector<EnrollmentCredentialsFragment> {
        /**
         * Declares no methods; create(instance), inherited from AndroidInjector.Factory, returns a
         * subcomponent that injects that one fragment.
         */
        @Subcomponent.Factory
        interface Factory2 extends AndroidInjector.Factory<EnrollmentCredentialsFragment> {
        }
    }
}
