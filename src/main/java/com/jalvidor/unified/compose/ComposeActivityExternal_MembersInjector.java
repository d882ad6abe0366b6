/*
 * Dagger injector for ComposeActivityExternal, filling its attachment filter and build-config
 * fields from two providers. Because the attachment-filter field belongs to ComposeActivity, it
 * reuses ComposeActivity_MembersInjector's static setter and sets buildConfigUtil itself.
 */
package com.jalvidor.unified.compose;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import com.jalvidor.unified.utils.BuildConfigUtil;

@DaggerGenerated
@QualifierMetadata
public final class ComposeActivityExternal_MembersInjector implements MembersInjector<ComposeActivityExternal> {
  public final Provider<AttachmentFilter> attachmentFilterProvider;

  public final Provider<BuildConfigUtil> buildConfigUtilProvider;

  public ComposeActivityExternal_MembersInjector(
      Provider<AttachmentFilter> attachmentFilterProvider,
      Provider<BuildConfigUtil> buildConfigUtilProvider) {
    this.attachmentFilterProvider = attachmentFilterProvider;
    this.buildConfigUtilProvider = buildConfigUtilProvider;
  }

  public static MembersInjector<ComposeActivityExternal> create(
      Provider<AttachmentFilter> attachmentFilterProvider,
      Provider<BuildConfigUtil> buildConfigUtilProvider) {
    return new ComposeActivityExternal_MembersInjector(attachmentFilterProvider, buildConfigUtilProvider);
  }

  /**
   * The annotation records which field this setter writes; the assignment is direct, so the field
   * must stay non-private.
   */
  @InjectedFieldSignature("com.jalvidor.unified.compose.ComposeActivityExternal.buildConfigUtil")
  public static void injectBuildConfigUtil(ComposeActivityExternal instance,
      BuildConfigUtil buildConfigUtil) {
    instance.buildConfigUtil = buildConfigUtil;
  }

  @Override
  public void injectMembers(ComposeActivityExternal instance) {
    // Each provider is queried on every injection, so whether instances are shared depends on the
    // providers' scoping; the filter is set before buildConfigUtil.
    ComposeActivity_MembersInjector.injectAttachmentFilter(instance, attachmentFilterProvider.get());
    injectBuildConfigUtil(instance, buildConfigUtilProvider.get());
  }
}
