/*
 * Checked exception holding an optional message and cause; there is a constructor for each
 * combination, including neither.
 */
package com.vmware.roswell.framework.exception;

import android.support.annotation.Nullable;

public class StorageException extends Exception {

  public StorageException() {
  }

  public StorageException(@Nullable String message) {
    super(message);
  }

  public StorageException(@Nullable Throwable cause) {
    super(cause);
  }

  public StorageException(@Nullable String message, @Nullable Throwable cause) {
    super(message, cause);
  }
}
