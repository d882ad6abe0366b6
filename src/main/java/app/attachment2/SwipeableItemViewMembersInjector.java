/*
 * Dagger members injector that sets the actionCache field of a SwipeableConversationItemView.
 * injectMembers takes a value from the ActionsManager provider on each call. It passes that value
 * to the static injectActionCache, which other code can also call directly with an instance it
 * already holds.
 */
package app.attachment2;

import com.jalvidor.unified.browse.SwipeableConversationItemView;

import actions.ActionsManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SwipeableItemViewMembersInjector implements MembersInjector<SwipeableConversationItemView> {
    public final Provider<ActionsManager> actionCacheProvider;

    public SwipeableItemViewMembersInjector(Provider<ActionsManager> actionCacheProvider) {
        this.actionCacheProvider = actionCacheProvider;
    }

    public static MembersInjector<SwipeableConversationItemView> create(Provider<ActionsManager> actionCacheProvider) {
        return new SwipeableItemViewMembersInjector(actionCacheProvider);
    }

    @Override
    public void injectMembers(SwipeableConversationItemView instance) {
        // The provider is queried once per injection; whether views share one ActionsManager
        // depends on how that provider is scoped.
        injectActionCache(instance, actionCacheProvider.get());
    }

    @InjectedFieldSignature(
        "com.jalvidor.unified.browse.SwipeableConversationItemView.actionCache"
    )
    public static void injectActionCache(SwipeableConversationItemView instance, ActionsManager actionCache) {
        // Assigns the field directly, so it must stay accessible from this package.
        instance.actionCache = actionCache;
    }
}
