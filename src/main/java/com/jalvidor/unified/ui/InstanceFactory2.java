/*
 * Supplies FormattingButtonTooltipLayoutBinding objects for dependency injection. The factory
 * itself is a single shared instance created lazily through InstanceHolder.
 */
package com.jalvidor.unified.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class InstanceFactory2 implements Factory<FormattingButtonTooltipLayoutBinding> {
  @Override
  public FormattingButtonTooltipLayoutBinding get() {
    return createInstance();
  }

  public static InstanceFactory2 getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static FormattingButtonTooltipLayoutBinding createInstance() {
    // Nothing is cached, so each call to get or createInstance yields a distinct object.
    return new FormattingButtonTooltipLayoutBinding();
  }

  public static final class InstanceHolder {
    public static final InstanceFactory2 INSTANCE = new InstanceFactory2();
  }
}
