/*
 * Abstract base whose proxy owns a native handle and releases it once, by explicit destroy or at
 * finalization.
 */
package com.ws1.xsw.settings.providers;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Settings {

  public static final class CppProxy extends Settings {

    public final long nativeRef;

    public final AtomicBoolean destroyed = new AtomicBoolean(false);

    public CppProxy(long nativeRef) {
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);

    public void destroy() {
      // The atomic swap lets only the first of destroy and finalize free the handle.
      boolean _originalValue = destroyed.getAndSet(true);
      if (!_originalValue) nativeDestroy(nativeRef);
    }

    @Override
    public void finalize() throws java.lang.Throwable {
      destroy();
      super.finalize();
    }
  }
}
