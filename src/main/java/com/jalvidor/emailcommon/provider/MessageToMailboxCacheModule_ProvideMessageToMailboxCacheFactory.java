/*
 * Dagger factory for the module's provider method: a single stateless INSTANCE comes from create,
 * and get delegates to the static module method, which builds a new cache on each call.
 */
package com.jalvidor.emailcommon.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageToMailboxCacheModule_ProvideMessageToMailboxCacheFactory implements Factory<MessageToMailboxCache> {
  private static final MessageToMailboxCacheModule_ProvideMessageToMailboxCacheFactory INSTANCE = new MessageToMailboxCacheModule_ProvideMessageToMailboxCacheFactory();

  @Override
  public MessageToMailboxCache get() {
    return provideMessageToMailboxCache();
  }

  public MessageToMailboxCache provideMessageToMailboxCache() {
    // A null from the module method throws here instead of reaching callers.
    return Preconditions.checkNotNull(MessageToMailboxCacheModule.provideMessageToMailboxCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MessageToMailboxCacheModule_ProvideMessageToMailboxCacheFactory create() {
    return INSTANCE;
  }

  /**
   * Same checked call without needing a factory instance.
   */
  public static MessageToMailboxCache provideMessageToMailboxCacheStatic() {
    return Preconditions.checkNotNull(MessageToMailboxCacheModule.provideMessageToMailboxCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
