/*
 * Injects an AWApplicationWrapper into a ViewEntireMessageActivity. injectMembers asks the stored
 * provider for a value on every call and passes it to the static injectAwApplicationWrapper, which
 * assigns the activity's field directly. create is a static shortcut for the constructor.
 */
package com.jalvidor.unified.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import com.jalvidor.common.app.AWApplicationWrapper;

@DaggerGenerated
@QualifierMetadata
public final class ViewEntireMessageActivityMembersInjector implements MembersInjector<ViewEntireMessageActivity> {
  /**
   * Read on every injectMembers call, so each injection gets whatever the provider returns at that
   * moment.
   */
  public final Provider<AWApplicationWrapper> awApplicationWrapperProvider;

  public ViewEntireMessageActivityMembersInjector(
      Provider<AWApplicationWrapper> awApplicationWrapperProvider) {
    this.awApplicationWrapperProvider = awApplicationWrapperProvider;
  }

  public static MembersInjector<ViewEntireMessageActivity> create(
      Provider<AWApplicationWrapper> awApplicationWrapperProvider) {
    return new ViewEntireMessageActivityMembersInjector(awApplicationWrapperProvider);
  }

  @Override
  public void injectMembers(ViewEntireMessageActivity instance) {
    injectAwApplicationWrapper(instance, awApplicationWrapperProvider.get());
  }

  /**
   * Static, so a caller can set the field with a ready value and no provider. The annotation names
   * the field being filled.
   */
  @InjectedFieldSignature("com.jalvidor.unified.ui.ViewEntireMessageActivity.awApplicationWrapper")
  public static void injectAwApplicationWrapper(ViewEntireMessageActivity instance,
      AWApplicationWrapper awApplicationWrapper) {
    instance.awApplicationWrapper = awApplicationWrapper;
  }
}
