/*
 * Supplies ConversationListHelper objects to Dagger. get() calls createHelper(), which calls the
 * static provideConversationListHelper(), which in turn calls
 * UiModule.provideConversationListHelper() and throws a NullPointerException if that returns null.
 * The factory has no per-instance state, so getInstance() always hands out the one shared
 * INSTANCE.
 */
package com.jalvidor.unified.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UiModule_ProvideConversationListHelperFactory implements Factory<ConversationListHelper> {
  private static final UiModule_ProvideConversationListHelperFactory INSTANCE = new UiModule_ProvideConversationListHelperFactory();

  @Override
  public ConversationListHelper get() {
    return createHelper();
  }

  public static UiModule_ProvideConversationListHelperFactory getInstance() {
    return INSTANCE;
  }

  public static ConversationListHelper provideConversationListHelper() {
    return Preconditions.checkNotNull(UiModule.provideConversationListHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public ConversationListHelper createHelper() {
    return provideConversationListHelper();
  }
}
