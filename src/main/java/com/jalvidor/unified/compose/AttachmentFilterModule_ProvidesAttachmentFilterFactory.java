/*
 * Dagger factory that supplies ComposeAttachmentFilter from
 * AttachmentFilterModule.providesAttachmentFilter. create always returns one shared INSTANCE with
 * no state. get and provideAttachmentFilterStatic call the module method on every call, so each
 * call yields a new filter, and Preconditions.checkNotNull makes them throw if the module ever
 * returns null.
 */
package com.jalvidor.unified.compose;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AttachmentFilterModule_ProvidesAttachmentFilterFactory
    implements Factory<ComposeAttachmentFilter> {
  private static final AttachmentFilterModule_ProvidesAttachmentFilterFactory INSTANCE =
      new AttachmentFilterModule_ProvidesAttachmentFilterFactory();

  @Override
  public ComposeAttachmentFilter get() {
    return Preconditions.checkNotNull(
        AttachmentFilterModule.providesAttachmentFilter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AttachmentFilterModule_ProvidesAttachmentFilterFactory
      create() {
    return INSTANCE;}

  public static ComposeAttachmentFilter provideAttachmentFilterStatic(
  ) {
    return Preconditions.checkNotNull(
        AttachmentFilterModule.providesAttachmentFilter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
