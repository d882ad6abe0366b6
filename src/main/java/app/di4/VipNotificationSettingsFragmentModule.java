/*
 * Wires VipNotificationSettingsFragment into dagger-android. The factory of a nested subcomponent
 * is added under the fragment's class to the map of injector factories, and each injection of the
 * fragment builds a subcomponent that sets its @Inject members.
 */
package app.di4;

import com.jalvidor.settings.fragments.vipnotifications.VipNotificationSettingsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = VipNotificationSettingsFragmentModule.VipNotificationSettingsFragmentSubcomponent.class)
public abstract class VipNotificationSettingsFragmentModule {
    @Binds
    @ClassKey(VipNotificationSettingsFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?>
    bindVipNotificationSettingsFragmentInjectorFactory(VipNotificationSettingsFragmentSubcomponent.VipNotificationSettingsFragmentSubcomponentFactory factory);

    @Subcomponent
    public interface VipNotificationSettingsFragmentSubcomponent
            extends AndroidInjector<VipNotificationSettingsFragment> {
        @Subcomponent.Factory
        interface VipNotificationSettingsFragmentSubcomponentFactory
                extends AndroidInjector.Factory<VipNotificationSettingsFragment> {
        }
    }
}
