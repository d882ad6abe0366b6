/*
 * Dagger injector that assigns ComposeActivity's attachmentFilter from a provider. Its static
 * setter is public so subclass injectors can reuse it for the inherited field.
 */
package com.jalvidor.unified.compose;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class ComposeActivity_MembersInjector implements MembersInjector<ComposeActivity> {
  public final Provider<AttachmentFilter> attachmentFilterProvider;

  public ComposeActivity_MembersInjector(Provider<AttachmentFilter> attachmentFilterProvider) {
    this.attachmentFilterProvider = attachmentFilterProvider;
  }

  public static MembersInjector<ComposeActivity> create(
      Provider<AttachmentFilter> attachmentFilterProvider) {
    return new ComposeActivity_MembersInjector(attachmentFilterProvider);
  }

  @InjectedFieldSignature("com.jalvidor.unified.compose.ComposeActivity.attachmentFilter")
  public static void injectAttachmentFilter(ComposeActivity instance,
      AttachmentFilter attachmentFilter) {
    // A plain assignment, so injection only works while the field stays visible to this package.
    instance.attachmentFilter = attachmentFilter;
  }

  @Override
  public void injectMembers(ComposeActivity instance) {
    // Calls the provider on each injection rather than caching one filter.
    injectAttachmentFilter(instance, attachmentFilterProvider.get());
  }
}
