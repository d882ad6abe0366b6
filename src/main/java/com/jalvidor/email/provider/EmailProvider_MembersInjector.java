/*
 * Fills the two dependency fields of an EmailProvider from the providers given at construction.
 * injectMembers calls get() on each provider every time it runs, first for the LockedStateManager
 * and then for the MessageToMailboxCache, and writes each result straight into the matching field.
 * The static inject methods let a caller assign one field with a value it already has. Both fields
 * are assigned directly, so they must stay non-private and visible from this package.
 */
package com.jalvidor.email.provider;

import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.emailcommon.provider.MessageToMailboxCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailProvider_MembersInjector implements MembersInjector<EmailProvider> {
    private final Provider<LockedStateManager> lockedStateManagerProvider;
    private final Provider<MessageToMailboxCache> messageToMailboxCacheProvider;

    public EmailProvider_MembersInjector(Provider<LockedStateManager> mLockedStateManagerProvider,
            Provider<MessageToMailboxCache> mMessageToMailboxCacheProvider) {
        this.lockedStateManagerProvider = mLockedStateManagerProvider;
        this.messageToMailboxCacheProvider = mMessageToMailboxCacheProvider;
    }

    public static MembersInjector<EmailProvider> create(
            Provider<LockedStateManager> mLockedStateManagerProvider,
            Provider<MessageToMailboxCache> mMessageToMailboxCacheProvider) {
        return new EmailProvider_MembersInjector(mLockedStateManagerProvider, mMessageToMailboxCacheProvider);
    }

    @Override
    public void injectMembers(EmailProvider instance) {
        // A new get() on each call, so whether instances are shared depends on the providers.
        injectLockedStateManager(instance, lockedStateManagerProvider.get());
        injectMessageToMailboxCache(instance, messageToMailboxCacheProvider.get());
    }

    public static void injectLockedStateManager(EmailProvider instance,
            LockedStateManager lockedStateManager) {
        instance.mLockedStateManager = lockedStateManager;
    }

    public static void injectMessageToMailboxCache(EmailProvider instance,
            MessageToMailboxCache messageToMailboxCache) {
        instance.mMessageToMailboxCache = messageToMailboxCache;
    }
}
