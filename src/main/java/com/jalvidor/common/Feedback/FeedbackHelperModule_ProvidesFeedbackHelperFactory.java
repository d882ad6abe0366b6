/*
 * Supplies FeedbackHelper instances through FeedbackHelperModule.providesFeedbackHelper, using a
 * context taken from the given Provider. get delegates to newInstance, which fetches the context
 * on each call, so every call yields a new helper. The static provideFeedbackHelper does the same
 * with a context passed in directly. Both paths run the result through Preconditions.checkNotNull,
 * which throws a NullPointerException with the given message if the module returns null.
 */
package com.jalvidor.common.Feedback;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedbackHelperModule_ProvidesFeedbackHelperFactory implements Factory<FeedbackHelper> {
  private final Provider<Context> contextProvider;

  @Override
  public FeedbackHelper get() {
    return newInstance();
  }

  public FeedbackHelperModule_ProvidesFeedbackHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public FeedbackHelper newInstance() {
    return Preconditions.checkNotNull(FeedbackHelperModule.providesFeedbackHelper(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FeedbackHelperModule_ProvidesFeedbackHelperFactory create(Provider<Context> contextProvider) {
    return new FeedbackHelperModule_ProvidesFeedbackHelperFactory(contextProvider);
  }

  public static FeedbackHelper provideFeedbackHelper(Context context) {
    return Preconditions.checkNotNull(FeedbackHelperModule.providesFeedbackHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
