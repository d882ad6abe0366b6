/*
 * Binds a class-keyed injector factory for EnrollmentTaskFragment into the graph. This lets
 * dagger-android build a subcomponent per fragment instance and inject it.
 */
package app.di4;

import com.jalvidor.email.activity.setup.EnrollmentTaskFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The injector of EnrollmentTaskFragment, which ActivityModule contributes (contributeEnrollmentTaskFragment) and which injects
 * itself through dagger-android.
 */
@Module(subcomponents = {EnrollmentTaskFragmentModule.EnrollmentTaskFragmentSubcomponent.class})
public abstract class EnrollmentTaskFragmentModule {

    // Because the map is keyed by class, a subclass of EnrollmentTaskFragment gets no factory from
    // this entry and would need its own.
    @Binds
    @ClassKey(EnrollmentTaskFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(EnrollmentTaskFragmentSubcomponent.Factory2 factory);

    @Subcomponent
    public interface EnrollmentTaskFragmentSubcomponent extends AndroidInjector<EnrollmentTaskFragment> {
        @Subcomponent.Factory
        interface Factory2 extends AndroidInjector.Factory<EnrollmentTaskFragment> {
        }
    }
}
