/*
 * Dagger factory for the PermissionUtils binding. get() and providePermissionUtilsInstance both
 * call the module's static provider, and Preconditions.checkNotNull throws NullPointerException if
 * that provider returns null. The factory holds no state, so create() returns one shared instance.
 * It caches nothing itself, so each call builds a new PermissionUtils.
 */
package com.jalvidor.permissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PermissionUtilsModule_ProvidesPermissionUtilsFactory implements Factory<PermissionUtils> {
  private static final PermissionUtilsModule_ProvidesPermissionUtilsFactory INSTANCE = new PermissionUtilsModule_ProvidesPermissionUtilsFactory();

  @Override
  public PermissionUtils get() {
    return Preconditions.checkNotNull(PermissionUtilsModule.providePermissionUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PermissionUtilsModule_ProvidesPermissionUtilsFactory create() {
    return INSTANCE;
  }

  public static PermissionUtils providePermissionUtilsInstance() {
    return Preconditions.checkNotNull(PermissionUtilsModule.providePermissionUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
