/*
 * Dagger members injector for MailActivityEmail that sets a ViewMode, a ConversationListHelper and
 * an AccessibilityManager on the activity. It holds one provider per dependency, built through
 * create or the constructor. On injectMembers it gets each value and hands it to the static
 * setters of MailActivity_MembersInjector, so the fields it fills are the ones that injector
 * writes.
 */
package com.jalvidor.email.activity;

import android.view.accessibility.AccessibilityManager;

import com.jalvidor.unified.ui.ConversationListHelper;
import com.jalvidor.unified.ui.MailActivity_MembersInjector;
import com.jalvidor.unified.ui.ViewMode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailActivityEmail_MembersInjector implements MembersInjector<MailActivityEmail> {
    private final Provider<ViewMode> viewModeProvider;

    private final Provider<ConversationListHelper> conversationListHelperProvider;

    private final Provider<AccessibilityManager> accessibilityManagerProvider;

    /**
     * The providers are stored as given and are only queried when injectMembers runs, once per
     * injected instance.
     */
    public MailActivityEmail_MembersInjector(Provider<ViewMode> viewModeProvider, Provider<ConversationListHelper> conversationListHelperProvider, Provider<AccessibilityManager> accessibilityManagerProvider) {
        this.viewModeProvider = viewModeProvider;
        this.conversationListHelperProvider = conversationListHelperProvider;
        this.accessibilityManagerProvider = accessibilityManagerProvider;
    }

    public static MembersInjector<MailActivityEmail> create(Provider<ViewMode> viewModeProvider, Provider<ConversationListHelper> conversationListHelperProvider, Provider<AccessibilityManager> accessibilityManagerProvider) {
        return new MailActivityEmail_MembersInjector(viewModeProvider, conversationListHelperProvider, accessibilityManagerProvider);
    }

    @Override
    public void injectMembers(MailActivityEmail instance) {
        // All three values are fetched eagerly, in this order, when injection runs, so each
        // injection calls every provider's get exactly once.
        MailActivity_MembersInjector.injectViewMode(instance, viewModeProvider.get());
        MailActivity_MembersInjector.injectConversationListHelper(instance, conversationListHelperProvider.get());
        MailActivity_MembersInjector.injectAccessibilityManager(instance, accessibilityManagerProvider.get());
    }
}
