/*
 * Registers how RemoveDelegatedAccountDialogFragment is injected through dagger-android. Its
 * subcomponent's factory is bound into the class-keyed map of injector factories, and each
 * injection creates a subcomponent that fills the dialog fragment's @Inject members from parent
 * bindings.
 */
package app.di4;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import settings.fragments.RemoveDelegatedAccountDialogFragment;

@dagger.Module(subcomponents = RemoveDelegatedAccountDialogFragmentModule.RemoveDelegatedAccountDialogFragmentSubcomponent.class)
public abstract class RemoveDelegatedAccountDialogFragmentModule {
    /**
     * The key is the exact class, and the lookup uses the instance's runtime class, so subclasses
     * find no entry.
     */
    @Binds
    @ClassKey(RemoveDelegatedAccountDialogFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?>
    bindRemoveDelegatedAccountDialogFragmentInjectorFactory(RemoveDelegatedAccountDialogFragmentSubcomponent.RemoveDelegatedAccountDialogFragmentSubcomponentFactory factory);

    @Subcomponent
    public interface RemoveDelegatedAccountDialogFragmentSubcomponent extends AndroidInjector<RemoveDelegatedAccountDialogFragment> {
        @Subcomponent.Factory
        interface RemoveDelegatedAccountDialogFragmentSubcomponentFactory extends AndroidInjector.Factory<RemoveDelegatedAccountDialogFragment> {}
    }
}
