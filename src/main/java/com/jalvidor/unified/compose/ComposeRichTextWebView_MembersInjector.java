/*
 * Dagger injector that fills ComposeRichTextWebView's awApplicationWrapper from a provider. create
 * builds the injector, and injectMembers pulls one value from the provider and writes it through
 * the static setter.
 */
package com.jalvidor.unified.compose;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import com.jalvidor.common.app.AWApplicationWrapper;

@DaggerGenerated
@QualifierMetadata
public final class ComposeRichTextWebView_MembersInjector implements MembersInjector<ComposeRichTextWebView> {
  /**
   * Queried once per injectMembers call, not at construction, so each injected view gets whatever
   * the provider returns at that moment.
   */
  public final Provider<AWApplicationWrapper> awApplicationWrapperProvider;

  public ComposeRichTextWebView_MembersInjector(
      Provider<AWApplicationWrapper> awApplicationWrapperProvider) {
    this.awApplicationWrapperProvider = awApplicationWrapperProvider;
  }

  public static MembersInjector<ComposeRichTextWebView> create(
      Provider<AWApplicationWrapper> awApplicationWrapperProvider) {
    return new ComposeRichTextWebView_MembersInjector(awApplicationWrapperProvider);
  }

  /**
   * The signature names the target field, which is assigned directly and so cannot be private.
   */
  @InjectedFieldSignature("com.jalvidor.unified.compose.ComposeRichTextWebView.awApplicationWrapper")
  public static void injectAwApplicationWrapper(ComposeRichTextWebView instance,
      AWApplicationWrapper awApplicationWrapper) {
    instance.awApplicationWrapper = awApplicationWrapper;
  }

  @Override
  public void injectMembers(ComposeRichTextWebView instance) {
    injectAwApplicationWrapper(instance, awApplicationWrapperProvider.get());
  }
}
