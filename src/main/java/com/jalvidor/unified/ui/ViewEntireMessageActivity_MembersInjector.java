/*
 * Sets the awApplicationWrapper field of a ViewEntireMessageActivity. injectMembers asks the
 * stored Provider for a value on every call and passes it to the static
 * injectAwApplicationWrapper. That method can also be called directly with a ready value.
 */
package com.jalvidor.unified.ui;

import com.jalvidor.common.app.AWApplicationWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewEntireMessageActivity_MembersInjector implements MembersInjector<ViewEntireMessageActivity> {
  private final Provider<AWApplicationWrapper> awApplicationWrapperProvider;

  public ViewEntireMessageActivity_MembersInjector(Provider<AWApplicationWrapper> awApplicationWrapperProvider) {
    this.awApplicationWrapperProvider = awApplicationWrapperProvider;
  }

  public static MembersInjector<ViewEntireMessageActivity> create(Provider<AWApplicationWrapper> awApplicationWrapperProvider) {
    return new ViewEntireMessageActivity_MembersInjector(awApplicationWrapperProvider);}

  @Override
  public void injectMembers(ViewEntireMessageActivity instance) {
    injectAwApplicationWrapper(instance, awApplicationWrapperProvider.get());
  }

  public static void injectAwApplicationWrapper(ViewEntireMessageActivity instance, AWApplicationWrapper awApplicationWrapper) {
    // The field is written directly rather than through a setter, so it must stay visible to this
    // package.
    instance.awApplicationWrapper = awApplicationWrapper;
  }
}
