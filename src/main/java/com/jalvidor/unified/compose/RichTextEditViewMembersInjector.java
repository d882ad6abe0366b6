/*
 * Injects the application wrapper into a RichTextEditView's awApplicationWrapper field from a
 * Provider. create and the constructor only store the provider. Each injectMembers call asks the
 * provider for a value and writes it through injectAwApplicationWrapper, which can also be called
 * directly with any instance and value.
 */
package com.jalvidor.unified.compose;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import com.jalvidor.common.app.AWApplicationWrapper;

@QualifierMetadata
@DaggerGenerated
public final class RichTextEditViewMembersInjector implements MembersInjector<RichTextEditView> {
  public final Provider<AWApplicationWrapper> awApplicationWrapperProvider;

  public RichTextEditViewMembersInjector(
      Provider<AWApplicationWrapper> awApplicationWrapperProvider) {
    this.awApplicationWrapperProvider = awApplicationWrapperProvider;
  }

  public static MembersInjector<RichTextEditView> create(
      Provider<AWApplicationWrapper> awApplicationWrapperProvider) {
    return new RichTextEditViewMembersInjector(awApplicationWrapperProvider);
  }

  @Override
  public void injectMembers(RichTextEditView instance) {
    // The provider is queried on every call, not when the injector is constructed.
    injectAwApplicationWrapper(instance, awApplicationWrapperProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.unified.compose.RichTextEditView.awApplicationWrapper")
  public static void injectAwApplicationWrapper(RichTextEditView instance,
      AWApplicationWrapper awApplicationWrapper) {
    instance.awApplicationWrapper = awApplicationWrapper;
  }
}
