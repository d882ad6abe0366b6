/*
 * Registers only OauthAccountSetupStartFragment, whose instances Dagger-Android injects through
 * the subcomponent declared here.
 */
package app.di4;

import com.jalvidor.email.activity.setup.OauthAccountSetupStartFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {SetupFragmentModule.SetupFragmentSubcomponent.class})
public abstract class SetupFragmentModule {

    @Binds
    @ClassKey(OauthAccountSetupStartFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(SetupFragmentSubcomponent.Factory2 factory);

    @Subcomponent
    public interface SetupFragmentSubcomponent extends AndroidInjector<OauthAccountSetupStartFragment>
    {
        /**
         * create receives the fragment instance and binds it in the new subcomponent before its
         * members are injected.
         */
        @Subcomponent.Factory
        public interface Factory2 extends AndroidInjector.Factory<OauthAccountSetupStartFragment>
        {

        }
    }

}
