/*
 * Implements Dagger's Factory for FeedbackHelper by calling its constructor directly rather than
 * going through FeedbackHelperModule. get fetches a context from the provider and returns a new
 * helper on each call. newFeedbackHelper builds one from a given context without a provider.
 */
package com.jalvidor.common.Feedback;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackHelper_Factory implements Factory<FeedbackHelper> {
  private final Provider<Context> contextProvider;

  @Override
  public FeedbackHelper get() {
    return newInstance();
  }

  public FeedbackHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public FeedbackHelper newInstance() {
    return new FeedbackHelper(contextProvider.get());
  }

  public static FeedbackHelper_Factory create(Provider<Context> contextProvider) {
    return new FeedbackHelper_Factory(contextProvider);
  }

  public static FeedbackHelper newFeedbackHelper(Context context) {
    return new FeedbackHelper(context);
  }
}
