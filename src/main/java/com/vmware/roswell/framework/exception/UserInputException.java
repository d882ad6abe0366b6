/*
 * Checked exception with the same four constructor forms as StorageException, so callers can catch
 * it separately from StorageException.
 */
package com.vmware.roswell.framework.exception;

import android.support.annotation.Nullable;

public class UserInputException extends Exception {

  public UserInputException() {
  }

  public UserInputException(@Nullable String message) {
    super(message);
  }

  public UserInputException(@Nullable Throwable cause) {
    super(cause);
  }

  public UserInputException(@Nullable String message, @Nullable Throwable cause) {
    super(message, cause);
  }
}
