package com.jalvidor.unified.compose;

import dagger.Binds;

import annotation2.NonNull2;

/**
 * Dagger injection module for compose package
 */
@dagger.Module
public abstract class ComposeBindingModule {
  /**
   * Any request for AttachmentFilter receives an AllowlistAttachmentFilter.
   */
  @Binds
  public abstract AttachmentFilter bindDependency(@NonNull2 final AllowlistAttachmentFilter impl);
}
