package com.vmware.roswell.framework.etc;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vmware.roswell.framework.logging.Logger;

/**
 * Static helpers only; the private constructor prevents instantiation.
 */
public class StringUtils {

  private StringUtils() {
    // explicitly empty
  }

  // -------------------------------------------------------------------------------------------
  // region String Functions
  // -------------------------------------------------------------------------------------------

  /**
   * Truncates a string.
   * <p>
   * This truncates in the middle instead of the end.
   *
   * @param input     the string to truncate
   * @param maxLength the maximum length
   * @return the truncated string
   */
  public static String truncateMiddle(@Nullable String input, int maxLength) {
    String output = null; // returned as null for null input

    if (input != null) {
      output = input;

      if (input.length() > maxLength) {
        // Keeps subLength characters at the end and, for an even maxLength, one more at the start.
        // With maxLength 10 and a 20-character input: subLength 3, startLength 4, endIndex 17,
        // giving 4 + 3 + 3 = 10 characters. With maxLength 9 both sides keep 3.
        int subLength = (maxLength - 3) / 2;
        // subLength is 0 or less when maxLength is 4 or less. A negative maxLength makes substring
        // throw StringIndexOutOfBoundsException.
        if (subLength > 0) {
          int startLength = subLength + ((maxLength + 1) % 2);
          int endIndex = input.length() - subLength;
          output = input.substring(0, startLength) + "..." + input.substring(endIndex);
        } else {
          // if there is only room for the ellipsis, return just the leading chars
          output = input.substring(0, maxLength);
        }
      }
    }

    return output;
  }

  // endregion

  // -------------------------------------------------------------------------------------------
  // region Response Status Message
  // -------------------------------------------------------------------------------------------

  /**
   * Decodes a byte array to a string.
   * <p>
   * This method returns null when given a null or empty byte array.
   *
   * @param bytes   the raw bytes to decode
   * @param charset the name of the charset to use to decode the bytes
   * @return the resulting string
   */

  @Nullable
  public static String decodeString(@Nullable byte[] bytes, @Nullable String charset) {
    String result = null;

    try {
      // Null and zero-length arrays both give null, never an empty string.
      if ((bytes != null) && (bytes.length > 0)) {
        if (TextUtils.isEmpty(charset)) {
          charset = "UTF-8";
        }
        // An unsupported charset name throws UnsupportedEncodingException, which is caught below,
        // logged, and leaves the result null.
        result = new String(bytes, charset);
      }
    } catch (Exception ex) {
      Logger.error(ex, "Exception while trying to convert response to String");
    }

    return result;
  }

  // endregion

  // -------------------------------------------------------------------------------------------
  // region Hex Encoding
  // -------------------------------------------------------------------------------------------

  /**
   * All the symbols for each of the possible hex digit values.
   */
  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  /**
   * Encodes a byte array to an uppercase hex string.
   * <p>
   * This returns null when given a null byte array.
   *
   * @param bytes the bytes to encode
   * @return the encoded string
   */
  @Nullable public static String toHexString(@Nullable byte[] bytes) {
    String hexString = null;

    if (bytes != null) {
      // Two characters per byte: {0x0A, -1} becomes "0AFF". An empty array gives an empty string,
      // not null.
      char[] output = new char[bytes.length * 2];
      for (int i = 0; i < bytes.length; i++) {
        // Convert to unsigned int, so that requires a bitwise AND 0xFF to convert the byte (a signed
        // 8-bit, so -128..127) to an int (whose bits can hold an 8-bit unsigned byte).
        int inByte = bytes[i] & 0xFF;
        output[i * 2] = HEX_DIGITS[inByte >>> 4]; // the high 4 bits
        output[i * 2 + 1] = HEX_DIGITS[inByte & 0x0F]; // the low 4 bits
      }

      hexString = new String(output);
    }

    return hexString;
  }

  // endregion

  // -------------------------------------------------------------------------------------------
}
