/*
 * Dagger module providing one MessageToMailboxCache, marked @Singleton for the component.
 */
package com.jalvidor.emailcommon.provider;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class MessageToMailboxCacheModule {
    @Provides
    @Singleton
    static MessageToMailboxCache provideMessageToMailboxCache() {
        return new MessageToMailboxCache();
    }
}
