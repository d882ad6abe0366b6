package com.jalvidor.common.crypto;

import androidx.annotation.NonNull;

/**
 * Exception for the Cipher operations.
 */
public class CipherException extends RuntimeException {

  /** Default message for encrypt exception. */
  public static final String ENCRYPT_ERROR_MESSAGE =
          "Error occurred while encrypting.";

  /** Default message for decrypt exception. */
  public static final String DECRYPT_ERROR_MESSAGE =
          "Error occurred while decrypting.";

  /**
   * One parameter constructor to create a new exception with the specified detail message.
   * @param detailMessage the detail message.
   */
  public CipherException(@NonNull final String detailMessage) {
    // This is unchecked, so cipher callers need not declare it. The ENCRYPT and DECRYPT message
    // constants are not applied automatically and must be passed in here.
    super(detailMessage);
  }

  /**
   * One parameter constructor to create a new exception with the specified cause.
   * @param throwable cause
   */
  public CipherException(@NonNull final Throwable throwable) {
    // With only a cause, the message becomes the cause's toString(), or null when there is no
    // cause.
    super(throwable);
  }

  /**
   * Two parameters constructor to create a new exception with the specified detail message and cause.
   * @param detailMessage the detail message.
   * @param throwable cause
   */
  public CipherException(@NonNull final String detailMessage, @NonNull final Throwable throwable) {
    super(detailMessage, throwable);
  }
}
