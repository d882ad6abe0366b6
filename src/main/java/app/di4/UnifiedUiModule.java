/*
 * Registers one class, NotificationPermissionPromptDialogFragment, with Dagger-Android; other
 * classes of the same ui package get no entry from this module.
 */
package app.di4;

import com.jalvidor.unified.ui.NotificationPermissionPromptDialogFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {UnifiedUiModule.UnifiedUiSubcomponent.class})
public abstract class UnifiedUiModule {

    // Lookup is by the dialog fragment's exact class, so subclasses need bindings of their own.
    @Binds
    @ClassKey(NotificationPermissionPromptDialogFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFactory(UnifiedUiSubcomponent.Factory2 factory);

    @Subcomponent
    public interface UnifiedUiSubcomponent extends AndroidInjector<NotificationPermissionPromptDialogFragment>
    {
        @Subcomponent.Factory
        public interface Factory2 extends AndroidInjector.Factory<NotificationPermissionPromptDialogFragment>
        {

        }
    }

}
