/*
 * Creates a java.util.logging Logger named after a class on first use and caches it, using
 * double-checked locking.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.util.logging.Logger;

public final class LazyLogger {
  public final LockHolder lock = new LockHolder();
  public final String loggerName;
  /**
   * Volatile, so a Logger stored under the lock is seen fully built by threads that read it
   * without locking.
   */
  public volatile Logger logger;

  public LazyLogger(Class cls) {
    this.loggerName = cls.getName();
  }

  public final Logger getLogger() {
    Logger logger = this.logger;
    if (logger != null) {
      return logger;
    }
    // Two threads may both see null above. The re-check inside the lock lets only the first one
    // create the logger, and the second returns that same instance.
    synchronized (this.lock) {
      Logger current = this.logger;
      if (current != null) {
        return current;
      }
      Logger created = Logger.getLogger(this.loggerName);
      this.logger = created;
      return created;
    }
  }
}
