package com.jalvidor.common.crypto.crypto;

import androidx.annotation.NonNull;

/**
 * An exception indicating that the database could not be accessed.
 */
public class DbInaccessibleException extends RuntimeException {

  /**
   * One parameter constructor to create a new exception with the specified detail message.
   * @param detailMessage the detail message.
   */
  public DbInaccessibleException(@NonNull final String detailMessage) {
    // This is unchecked, so it can propagate out of database access code without throws clauses.
    super(detailMessage);
  }

  /**
   * One parameter constructor to create a new exception with the specified cause.
   * @param throwable cause
   */
  public DbInaccessibleException(@NonNull final Throwable throwable) {
    // With only a cause, the message becomes the cause's toString(), or null when there is no
    // cause.
    super(throwable);
  }

  /**
   * Two parameters constructor to create a new exception with the specified detail message and cause.
   * @param detailMessage the detail message.
   * @param throwable cause
   */
  public DbInaccessibleException(@NonNull final String detailMessage, @NonNull final Throwable throwable) {
    super(detailMessage, throwable);
  }
}
