/*
 * Supplies a new JavascriptBuilder on each get() by calling the unscoped
 * RoswellMainModule.provideJavascriptBuilder. A null result is rejected by
 * Preconditions.checkNotNull.
 */
package com.vmware.roswell.framework.injection;

import com.vmware.roswell.framework.rendering.JavascriptBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoswellMainModule_ProvideJavascriptBuilderFactory implements Factory<JavascriptBuilder> {
  private final RoswellMainModule module;

  public RoswellMainModule_ProvideJavascriptBuilderFactory(RoswellMainModule module) {
    // This assert is checked only when assertions are enabled, so a null module may instead
    // surface as a NullPointerException in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public JavascriptBuilder get() {
    return Preconditions.checkNotNull(
        module.provideJavascriptBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JavascriptBuilder> create(RoswellMainModule module) {
    return new RoswellMainModule_ProvideJavascriptBuilderFactory(module);
  }
}
