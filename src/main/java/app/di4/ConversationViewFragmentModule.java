/*
 * Registers the injector of ConversationViewFragment. The factory of its nested subcomponent goes
 * into the map of injector factories keyed by the fragment's class, and each injection of the
 * fragment creates a new subcomponent from it.
 */
package app.di4;

import com.jalvidor.unified.ui.ConversationViewFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ConversationViewFragmentModule.ConversationViewFragmentSubcomponent.class)
public abstract class ConversationViewFragmentModule {
    /**
     * A second binding for the same class key would fail compilation.
     */
    @Binds
    @ClassKey(ConversationViewFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?>
    bindConversationViewFragmentInjectorFactory(ConversationViewFragmentSubcomponent.ConversationViewFragmentSubcomponentFactory factory);

    @Subcomponent
    public interface ConversationViewFragmentSubcomponent extends AndroidInjector<ConversationViewFragment> {
        @Subcomponent.Factory
        interface ConversationViewFragmentSubcomponentFactory extends AndroidInjector.Factory<ConversationViewFragment> {}
    }
}
