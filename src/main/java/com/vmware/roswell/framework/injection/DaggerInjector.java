/*
 * Keeps one process-wide RoswellComponent: initComponent must run with a Context before
 * getComponent, which throws InitializationException until that happens.
 */
package com.vmware.roswell.framework.injection;

import android.content.Context;

import com.vmware.roswell.framework.exception.InitializationException;

public class DaggerInjector {

  private static RoswellComponent component;

  public static RoswellComponent getComponent() {
    if (component == null) {
      throw new InitializationException(
              "DaggerInjector must be initialized with a call to initComponent(Context) before use");
    }
    return component;
  }

  public static synchronized RoswellComponent initComponent(Context context) {
    // Only the first call builds the component; later calls ignore their Context and return the
    // existing one.
    if (component == null) {
      component = DaggerRoswellComponent.builder()
              .setMainModule(new RoswellMainModule(context))
              .setStorageModule(new RoswellStorageModule())
              .build();
    }
    return component;
  }
}
