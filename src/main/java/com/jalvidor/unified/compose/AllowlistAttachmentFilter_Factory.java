/*
 * Dagger factory for AllowlistAttachmentFilter, which takes no dependencies. create() hands out
 * one shared factory, and every get() builds a fresh filter instead of caching one.
 */
package com.jalvidor.unified.compose;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AllowlistAttachmentFilter_Factory implements Factory<AllowlistAttachmentFilter> {
  @Override
  public AllowlistAttachmentFilter get() {
    return newInstance();
  }

  public static AllowlistAttachmentFilter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AllowlistAttachmentFilter newInstance() {
    return new AllowlistAttachmentFilter();
  }

  public static final class InstanceHolder {
    /**
     * The holder class is loaded only on first access, so the shared factory is created lazily and
     * exactly once.
     */
    public static final AllowlistAttachmentFilter_Factory INSTANCE = new AllowlistAttachmentFilter_Factory();
  }
}
