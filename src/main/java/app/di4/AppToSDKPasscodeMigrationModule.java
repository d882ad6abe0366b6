/*
 * Registers the injector factory for AppToSDKPasscodeMigrationActivity with Dagger-Android. The
 * module has only abstract binding methods, so Dagger never needs an instance of it.
 */
package app.di4;

import com.jalvidor.sdk.passcode.migration.AppToSDKPasscodeMigrationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {AppToSDKPasscodeMigrationModule.AppToSDKPasscodeMigrationSubcomponent.class})
public abstract class AppToSDKPasscodeMigrationModule {

    // The map key is the activity class itself; an instance of any other class is not matched
    // here.
    @Binds
    @ClassKey(AppToSDKPasscodeMigrationActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(AppToSDKPasscodeMigrationSubcomponent.Factory2 factory);

    @Subcomponent
    public interface AppToSDKPasscodeMigrationSubcomponent extends AndroidInjector<AppToSDKPasscodeMigrationActivity>
    {
        @Subcomponent.Factory
        public interface Factory2 extends AndroidInjector.Factory<AppToSDKPasscodeMigrationActivity>
        {

        }
    }

}
