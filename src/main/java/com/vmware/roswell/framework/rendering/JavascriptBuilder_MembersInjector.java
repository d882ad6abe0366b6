/*
 * Sets JavascriptBuilder's context field from a Dagger provider. The builder needs this context to
 * read its raw templates.
 */
package com.vmware.roswell.framework.rendering;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JavascriptBuilder_MembersInjector implements MembersInjector<JavascriptBuilder> {
  private final Provider<Context> contextProvider;

  public JavascriptBuilder_MembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(JavascriptBuilder instance) {
    // A null instance is rejected before the provider is asked for a context.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
  }

  public static MembersInjector<JavascriptBuilder> create(Provider<Context> contextProvider) {
    return new JavascriptBuilder_MembersInjector(contextProvider);
  }

  /**
   * Sets the context without building an injector object.
   */
  public static void injectContext(JavascriptBuilder instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}
